/*
 * Binds the vip_card_unlimit_pay layout. inflate creates the tree and hands it to bind, which
 * looks up five required views by ID and returns a holder of final references. This binding has no
 * consVip field, so the root is reachable only through getRoot(). bind checks every child before
 * casting the root. A missing child raises a NullPointerException with the resource name of the
 * first absent ID in lookup order.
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
 * {@link ViewBinding} for {@link R.layout.vip_card_unlimit_pay}.
 */
public final class VipCardUnlimitPayBinding implements ViewBinding {

    /**
     * The only reference to the root, exposed through getRoot(), because no public field points at
     * it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvTop;

    @NonNull
    public final AppCompatTextView vipExpirationDate;

    @NonNull
    public final AppCompatTextView vipIdentify;

    @NonNull
    public final GradientTextView vipPrice;

    @NonNull
    public final AppCompatTextView vipTransliterationDuration;

    /**
     * Called only by bind once all five views have been found, so no field is ever null.
     */
    private VipCardUnlimitPayBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull AppCompatTextView tvTop, @NonNull AppCompatTextView vipExpirationDate,
                                     @NonNull AppCompatTextView vipIdentify, @NonNull GradientTextView vipPrice,
                                     @NonNull AppCompatTextView vipTransliterationDuration) {
        this.rootView = rootView;
        this.tvTop = tvTop;
        this.vipExpirationDate = vipExpirationDate;
        this.vipIdentify = vipIdentify;
        this.vipPrice = vipPrice;
        this.vipTransliterationDuration = vipTransliterationDuration;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCardUnlimitPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout parameters for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCardUnlimitPayBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout parameters. The addView below attaches it and
        // throws if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.vip_card_unlimit_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCardUnlimitPayBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first writes its ID to id, so a break out of this block reports exactly the
        // view that was not found.
        missingId:
        {
            id = R.id.tv_top;
            // Lookups search below the root in a fixed order, starting with tv_top, and the first
            // failure ends binding.
            AppCompatTextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            id = R.id.vip_expiration_date;
            AppCompatTextView vipExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (vipExpirationDate == null) {
                break missingId;
            }

            id = R.id.vip_identify;
            AppCompatTextView vipIdentify = ViewBindings.findChildViewById(rootView, id);
            if (vipIdentify == null) {
                break missingId;
            }

            id = R.id.vip_price;
            // vipPrice is the only GradientTextView in this layout, while the other four are
            // AppCompatTextView. Each assignment casts the found view to its declared type.
            GradientTextView vipPrice = ViewBindings.findChildViewById(rootView, id);
            if (vipPrice == null) {
                break missingId;
            }

            id = R.id.vip_transliteration_duration;
            AppCompatTextView vipTransliterationDuration = ViewBindings.findChildViewById(rootView, id);
            if (vipTransliterationDuration == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a root that is not a ConstraintLayout
            // fails here with ClassCastException only when every child was found.
            return new VipCardUnlimitPayBinding((ConstraintLayout) rootView, tvTop,
                    vipExpirationDate, vipIdentify, vipPrice, vipTransliterationDuration);
        }
        // The message uses the resource name, e.g. "com.bridebex.aicard:id/tv_top", rather than the
        // numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
