/*
 * Connects the vip_card_pro layout to typed view references. inflate builds the view tree and
 * hands it to bind, which looks up four required child views by ID and wraps them, together with
 * the root, in a holder of final fields. bind also accepts a tree inflated elsewhere, so callers
 * can skip inflate. The root must be a ConstraintLayout and is stored twice, as the private root
 * and as consVip. A missing child stops binding with a NullPointerException naming the first
 * absent ID.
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
import com.bridebex.aicard.view.GradientTextView;

/**
 * {@link ViewBinding} for {@link R.layout.vip_card_pro}.
 */
public final class VipCardProBinding implements ViewBinding {

    /**
     * Holds the same object as consVip, because bind passes the root for both, so getRoot() and
     * consVip return one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consVip;

    @NonNull
    public final AppCompatTextView vipActive;

    @NonNull
    public final AppCompatTextView vipExpirationDate;

    @NonNull
    public final GradientTextView vipIdentify;

    @NonNull
    public final AppCompatTextView vipTransliterationDuration;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so each field is set once
     * and is never null.
     */
    private VipCardProBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consVip,
                              @NonNull AppCompatTextView vipActive,
                              @NonNull AppCompatTextView vipExpirationDate, @NonNull GradientTextView vipIdentify,
                              @NonNull AppCompatTextView vipTransliterationDuration) {
        this.rootView = rootView;
        this.consVip = consVip;
        this.vipActive = vipActive;
        this.vipExpirationDate = vipExpirationDate;
        this.vipIdentify = vipIdentify;
        this.vipTransliterationDuration = vipTransliterationDuration;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCardProBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root gets no layout parameters from a container and
        // stays detached; the caller must add it somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCardProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout parameters
        // for the root from parent, so its layout_ attributes take effect, while attaching is left
        // to the explicit addView below. With attachToParent true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.vip_card_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCardProBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a break out of this labeled block
        // leaves id pointing at the view that was not found, and the code after the block reports
        // that ID.
        missingId:
        {
            // The root layout itself serves as consVip
            ConstraintLayout consVip = (ConstraintLayout) rootView;

            id = R.id.vip_active;
            // findChildViewById searches the root's children, not the root itself, which is why
            // consVip comes from the cast above rather than a lookup. The lookups run in this
            // fixed order, so when several IDs are absent only the earliest one is reported.
            AppCompatTextView vipActive = ViewBindings.findChildViewById(rootView, id);
            if (vipActive == null) {
                break missingId;
            }

            id = R.id.vip_expiration_date;
            AppCompatTextView vipExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (vipExpirationDate == null) {
                break missingId;
            }

            id = R.id.vip_identify;
            GradientTextView vipIdentify = ViewBindings.findChildViewById(rootView, id);
            if (vipIdentify == null) {
                break missingId;
            }

            id = R.id.vip_transliteration_duration;
            AppCompatTextView vipTransliterationDuration = ViewBindings.findChildViewById(rootView, id);
            if (vipTransliterationDuration == null) {
                break missingId;
            }

            return new VipCardProBinding(consVip, consVip, vipActive, vipExpirationDate,
                    vipIdentify, vipTransliterationDuration);
        }
        // For example, a layout without vip_active ends with "Missing required view with ID:
        // com.bridebex.aicard:id/vip_active", in getResourceName's package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
