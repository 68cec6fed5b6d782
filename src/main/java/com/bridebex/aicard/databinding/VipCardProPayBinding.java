/*
 * Binds the vip_card_pro_pay layout. inflate creates the view tree and defers to bind, which looks
 * up six required views by ID in a fixed order and, when all are present, returns a holder with
 * final references to them and to the root. Unlike the other card bindings here that expose
 * consVip, this one finds consVip as a separate child by lookup, so getRoot() and consVip are
 * different views. A missing ID aborts binding with a NullPointerException carrying that ID's
 * resource name.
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
 * {@link ViewBinding} for {@link R.layout.vip_card_pro_pay}.
 */
public final class VipCardProPayBinding implements ViewBinding {

    /**
     * The inflated or supplied root. It is distinct from consVip, which is one of its descendants.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consVip;

    @NonNull
    public final AppCompatTextView tvTop;

    @NonNull
    public final AppCompatTextView vipExpirationDate;

    @NonNull
    public final GradientTextView vipIdentify;

    @NonNull
    public final GradientTextView vipPrice;

    @NonNull
    public final AppCompatTextView vipTransliterationDuration;

    private VipCardProPayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consVip,
                                 @NonNull AppCompatTextView tvTop,
                                 @NonNull AppCompatTextView vipExpirationDate, @NonNull GradientTextView vipIdentify,
                                 @NonNull GradientTextView vipPrice,
                                 @NonNull AppCompatTextView vipTransliterationDuration) {
        this.rootView = rootView;
        this.consVip = consVip;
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
    public static VipCardProPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCardProPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // parent only supplies layout parameters here. Attaching happens below so that it depends
        // solely on attachToParent, which needs a non-null parent when true.
        View root = inflater.inflate(R.layout.vip_card_pro_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCardProPayBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a break leaves this block it names exactly
        // the view that was missing.
        missingId:
        {
            id = R.id.cons_vip;
            // consVip must sit below the root: findChildViewById searches the root's children, so
            // an ID of cons_vip on the root itself would not satisfy this lookup.
            ConstraintLayout consVip = ViewBindings.findChildViewById(rootView, id);
            if (consVip == null) {
                break missingId;
            }

            id = R.id.tv_top;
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
            GradientTextView vipIdentify = ViewBindings.findChildViewById(rootView, id);
            if (vipIdentify == null) {
                break missingId;
            }

            id = R.id.vip_price;
            GradientTextView vipPrice = ViewBindings.findChildViewById(rootView, id);
            if (vipPrice == null) {
                break missingId;
            }

            id = R.id.vip_transliteration_duration;
            AppCompatTextView vipTransliterationDuration = ViewBindings.findChildViewById(rootView, id);
            if (vipTransliterationDuration == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root of another type that has
            // all six views therefore fails here with ClassCastException instead of the
            // missing-view error.
            return new VipCardProPayBinding((ConstraintLayout) rootView, consVip, tvTop, vipExpirationDate,
                    vipIdentify, vipPrice, vipTransliterationDuration);
        }
        // The message carries the resource name, e.g. "com.bridebex.aicard:id/vip_price", not the
        // numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
