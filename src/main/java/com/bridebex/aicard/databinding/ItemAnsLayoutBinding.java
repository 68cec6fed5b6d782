/*
 * Binds R.layout.item_ans_layout, whose root must be a LinearLayout holding an AppCompatTextView
 * with ID tv_content. inflate loads the layout and passes its root to bind. bind looks up that
 * single view and either returns a binding exposing it as tvContent or throws a
 * NullPointerException naming the missing ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemAnsLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvContent;

    private ItemAnsLayoutBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done with addView, so bind
        // gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.item_ans_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnsLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_content;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // With a single lookup, tv_content is the only ID that can be reported; a root that is
            // not a LinearLayout fails on this cast instead.
            return new ItemAnsLayoutBinding((LinearLayout) rootView, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
