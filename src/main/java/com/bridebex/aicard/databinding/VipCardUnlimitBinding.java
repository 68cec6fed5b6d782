/*
 * Binds the vip_card_unlimit layout. Its ConstraintLayout root doubles as consVip, and three text
 * views are required beneath it. inflate builds the tree and delegates to bind, and bind can also
 * wrap a tree inflated elsewhere. All fields are fixed at construction, and a missing child ends
 * binding with a NullPointerException naming it.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.vip_card_unlimit}.
 */
public final class VipCardUnlimitBinding implements ViewBinding {

    /**
     * Same object as consVip, since bind passes the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consVip;

    @NonNull
    public final AppCompatTextView vipExpirationDate;

    @NonNull
    public final AppCompatTextView vipIdentify;

    @NonNull
    public final AppCompatTextView vipTransliterationDuration;

    /**
     * Reached only from bind, after all three lookups have returned non-null views.
     */
    private VipCardUnlimitBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consVip,
                                  @NonNull AppCompatTextView vipExpirationDate,
                                  @NonNull AppCompatTextView vipIdentify,
                                  @NonNull AppCompatTextView vipTransliterationDuration) {
        this.rootView = rootView;
        this.consVip = consVip;
        this.vipExpirationDate = vipExpirationDate;
        this.vipIdentify = vipIdentify;
        this.vipTransliterationDuration = vipTransliterationDuration;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCardUnlimitBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither attached nor given parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCardUnlimitBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only to build the root's layout parameters. The explicit addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.vip_card_unlimit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCardUnlimitBinding bind(@NonNull View rootView) {
        int id;
        // The root is cast before the lookups. If a child is then missing, the break carries the
        // ID last written to id out of the block, and that ID is reported.
        missingId:
        {
            // The root layout itself serves as consVip
            ConstraintLayout consVip = (ConstraintLayout) rootView;

            id = R.id.vip_expiration_date;
            // Searched among the root's descendants. The order of these three lookups decides
            // which ID is reported when several are missing.
            AppCompatTextView vipExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (vipExpirationDate == null) {
                break missingId;
            }

            id = R.id.vip_identify;
            // Declared as AppCompatTextView in this layout. The generic result of
            // findChildViewById is cast to that type on assignment, so a view of an unrelated
            // class under this ID throws ClassCastException.
            AppCompatTextView vipIdentify = ViewBindings.findChildViewById(rootView, id);
            if (vipIdentify == null) {
                break missingId;
            }

            id = R.id.vip_transliteration_duration;
            AppCompatTextView vipTransliterationDuration = ViewBindings.findChildViewById(rootView, id);
            if (vipTransliterationDuration == null) {
                break missingId;
            }

            // consVip fills both rootView and consVip.
            return new VipCardUnlimitBinding(consVip, consVip,
                    vipExpirationDate, vipIdentify, vipTransliterationDuration);
        }
        // For example, a layout without vip_identify produces "Missing required view with ID:
        // com.bridebex.aicard:id/vip_identify".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
