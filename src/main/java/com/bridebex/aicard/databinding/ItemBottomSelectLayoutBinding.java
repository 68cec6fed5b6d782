/*
 * Binds R.layout.item_bottom_select_layout, a ConstraintLayout root containing an ImageView
 * iv_victory and an AppCompatTextView tv_content. bind reuses the root as consBg, then looks up
 * the two children in that order. The first one not found is named in a NullPointerException;
 * otherwise bind returns a binding holding all four references.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemBottomSelectLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, so getRoot and consBg return one view.
     */
    @NonNull
    public final ConstraintLayout consBg;

    @NonNull
    public final ImageView ivVictory;

    @NonNull
    public final AppCompatTextView tvContent;

    private ItemBottomSelectLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout consBg,
            @NonNull ImageView ivVictory, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.consBg = consBg;
        this.ivVictory = ivVictory;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBottomSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to addView, so bind sees the inflated ConstraintLayout rather than the
        // parent.
        View root = inflater.inflate(R.layout.item_bottom_select_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBottomSelectLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast, not looked up: findChildViewById searches only below rootView, so the root
            // itself could not be found by ID. A root of another type throws ClassCastException
            // here, before any lookup runs.
            ConstraintLayout consBg = (ConstraintLayout) rootView;

            id = R.id.iv_victory;
            ImageView ivVictory = ViewBindings.findChildViewById(rootView, id);
            if (ivVictory == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new ItemBottomSelectLayoutBinding((ConstraintLayout) rootView, consBg, ivVictory, tvContent);
        }
        // Example: if iv_victory is present but tv_content is absent, id holds R.id.tv_content at
        // the break, so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
