/*
 * Binds R.layout.item_bottom_image_layout, whose root view is itself an AppCompatTextView with no
 * children to look up. bind performs no ID search: it casts the root and stores that one object in
 * both rootView and tvContent. getRoot and tvContent therefore return the same view.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bridebex.aicard.R;

public final class ItemBottomImageLayoutBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvContent;

    private ItemBottomImageLayoutBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBottomImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBottomImageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_bottom_image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBottomImageLayoutBinding bind(@NonNull View rootView) {
        // An explicit null check stands in for the ID lookups other binds use; a null root fails
        // here with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        AppCompatTextView tvContent = (AppCompatTextView) rootView;

        return new ItemBottomImageLayoutBinding(tvContent, tvContent);
    }
}
