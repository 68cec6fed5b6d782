/*
 * Binds R.layout.item_business_card_layout, a ConstraintLayout root with twelve children looked up
 * by ID: two ImageViews, three LinearLayouts, six AppCompatTextViews and one plain View. inflate
 * loads the layout and, when asked, attaches it to a parent itself before handing the root to
 * bind. bind looks up each child in a fixed order, keeping the ID under search in a local
 * variable. The first miss breaks out of the labeled block and becomes the text of a
 * NullPointerException. Only a full set of twelve reaches the constructor, so every public field
 * of a returned binding is non-null.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemBusinessCardLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    public final LinearLayout llInfo;

    @NonNull
    public final LinearLayout llSubmit;

    @NonNull
    public final AppCompatTextView tvCompany;

    @NonNull
    public final AppCompatTextView tvDefault;

    @NonNull
    public final AppCompatTextView tvEmail;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvOffice;

    @NonNull
    public final AppCompatTextView tvPhone;

    /**
     * Typed only as View, so the lookup accepts whatever view class carries v_line in the layout.
     */
    @NonNull
    public final View vLine;

    /**
     * Stores references only; bind is its sole caller and has already checked each argument for
     * null.
     */
    private ItemBusinessCardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
            @NonNull ImageView ivBg, @NonNull LinearLayout llEdit, @NonNull LinearLayout llInfo,
            @NonNull LinearLayout llSubmit, @NonNull AppCompatTextView tvCompany, @NonNull AppCompatTextView tvDefault,
            @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOffice,
            @NonNull AppCompatTextView tvPhone, @NonNull View vLine) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivBg = ivBg;
        this.llEdit = llEdit;
        this.llInfo = llInfo;
        this.llSubmit = llSubmit;
        this.tvCompany = tvCompany;
        this.tvDefault = tvDefault;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvOffice = tvOffice;
        this.tvPhone = tvPhone;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBusinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes are not turned into layout params from
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBusinessCardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is always false. When attachToParent is true, the view is added below
        // with addView, which requires parent to be non-null, and bind still receives the inflated
        // root rather than the parent.
        View root = inflater.inflate(R.layout.item_business_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBusinessCardLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id first, so a break leaves the block with id naming the missing
        // view.
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.ll_edit;
            LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }

            id = R.id.ll_info;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.ll_submit;
            LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
            if (llSubmit == null) {
                break missingId;
            }

            id = R.id.tv_company;
            AppCompatTextView tvCompany = ViewBindings.findChildViewById(rootView, id);
            if (tvCompany == null) {
                break missingId;
            }

            id = R.id.tv_default;
            AppCompatTextView tvDefault = ViewBindings.findChildViewById(rootView, id);
            if (tvDefault == null) {
                break missingId;
            }

            id = R.id.tv_email;
            AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_office;
            AppCompatTextView tvOffice = ViewBindings.findChildViewById(rootView, id);
            if (tvOffice == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.v_line;
            // Last check in the sequence: v_line is reported only if all eleven earlier IDs were
            // found.
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; another root type throws
            // ClassCastException even after all lookups have passed.
            return new ItemBusinessCardLayoutBinding((ConstraintLayout) rootView, ivAvatar, ivBg, llEdit, llInfo,
                    llSubmit, tvCompany, tvDefault, tvEmail, tvName, tvOffice, tvPhone, vLine);
        }
        // Worked case: with tv_email missing, id holds R.id.tv_email at the break, and
        // getResourceName gives its full resource name of the form package:id/tv_email. The
        // message then reads Missing required view with ID: plus that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
