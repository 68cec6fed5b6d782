/*
 * Binds the vip_card_start layout, which has two image views and four text views beneath a
 * ConstraintLayout root. inflate produces the tree and passes it to bind. bind treats the root
 * itself as consVip, finds the six children by ID in the same order as the fields, and builds the
 * holder only when every one is found. Binding fails with a NullPointerException naming the first
 * missing ID, or with a ClassCastException if the root is not a ConstraintLayout.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.vip_card_start}.
 */
public final class VipCardStartBinding implements ViewBinding {

    /**
     * Same instance as consVip; both come from the single cast of the root in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consVip;

    @NonNull
    public final AppCompatImageView ivVipBg;

    @NonNull
    public final AppCompatImageView ivVipIcon;

    @NonNull
    public final AppCompatTextView vipActive;

    @NonNull
    public final AppCompatTextView vipDesc;

    @NonNull
    public final AppCompatTextView vipSubtitle;

    @NonNull
    public final AppCompatTextView vipTitle;

    /**
     * Receives views that bind has already checked; it performs no checks of its own, so it must
     * not be called from anywhere else with unchecked views.
     */
    private VipCardStartBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consVip,
                                @NonNull AppCompatImageView ivVipBg,
                                @NonNull AppCompatImageView ivVipIcon, @NonNull AppCompatTextView vipActive,
                                @NonNull AppCompatTextView vipDesc, @NonNull AppCompatTextView vipSubtitle,
                                @NonNull AppCompatTextView vipTitle) {
        this.rootView = rootView;
        this.consVip = consVip;
        this.ivVipBg = ivVipBg;
        this.ivVipIcon = ivVipIcon;
        this.vipActive = vipActive;
        this.vipDesc = vipDesc;
        this.vipSubtitle = vipSubtitle;
        this.vipTitle = vipTitle;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipCardStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root detached and without parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipCardStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // parent only provides layout parameters for the root. Attaching is done explicitly below,
        // and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.vip_card_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipCardStartBinding bind(@NonNull View rootView) {
        int id;
        // The cast at the top of this block runs before any lookup, so a root of the wrong type
        // throws ClassCastException before any missing child could be reported.
        missingId:
        {
            // The root layout itself serves as consVip
            ConstraintLayout consVip = (ConstraintLayout) rootView;

            id = R.id.iv_vip_bg;
            // Lookups start at the root's children. When several IDs are absent, the earliest in
            // this sequence is reported: for example, iv_vip_bg is reported before iv_vip_icon.
            AppCompatImageView ivVipBg = ViewBindings.findChildViewById(rootView, id);
            if (ivVipBg == null) {
                break missingId;
            }

            id = R.id.iv_vip_icon;
            AppCompatImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVipIcon == null) {
                break missingId;
            }

            id = R.id.vip_active;
            AppCompatTextView vipActive = ViewBindings.findChildViewById(rootView, id);
            if (vipActive == null) {
                break missingId;
            }

            id = R.id.vip_desc;
            AppCompatTextView vipDesc = ViewBindings.findChildViewById(rootView, id);
            if (vipDesc == null) {
                break missingId;
            }

            id = R.id.vip_subtitle;
            AppCompatTextView vipSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (vipSubtitle == null) {
                break missingId;
            }

            id = R.id.vip_title;
            AppCompatTextView vipTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipTitle == null) {
                break missingId;
            }

            // consVip is passed twice, filling both the private root and the public field.
            return new VipCardStartBinding(consVip, consVip, ivVipBg, ivVipIcon,
                    vipActive, vipDesc, vipSubtitle, vipTitle);
        }
        // For example, a layout lacking iv_vip_bg produces "Missing required view with ID:
        // com.bridebex.aicard:id/iv_vip_bg".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
