/*
 * Binds the window_voice layout. inflate builds the tree and hands it to bind, which finds five
 * required children by ID and returns a holder with the ConstraintLayout root and final references
 * to those children. The field layout_2 holds the view whose ID is layout, so the field name and
 * the ID differ. A missing child stops binding with a NullPointerException naming the first absent
 * ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.window_voice}.
 */
public final class WindowVoiceBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView content;

    @NonNull
    public final AppCompatImageView gif;

    /**
     * Filled in bind from the view with ID layout, through the constructor parameter layout2.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final AppCompatTextView upCancel;

    @NonNull
    public final AppCompatTextView upSend;

    /**
     * Called only from bind once all five children have been found, so no field is null.
     */
    private WindowVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView content,
                               @NonNull AppCompatImageView gif, @NonNull LinearLayout layout2,
                               @NonNull AppCompatTextView upCancel, @NonNull AppCompatTextView upSend) {
        this.rootView = rootView;
        this.content = content;
        this.gif = gif;
        this.layout_2 = layout2;
        this.upCancel = upCancel;
        this.upSend = upSend;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WindowVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WindowVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent only supplies layout parameters for the root. The explicit addView below attaches
        // it and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.window_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WindowVoiceBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID to id before searching, so after a break, id names the view that
        // was not found.
        missingId:
        {
            id = R.id.content;
            // Searches start at the root's children in this order: content, gif, layout, upCancel,
            // upSend. Only the first missing one is reported.
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.gif;
            AppCompatImageView gif = ViewBindings.findChildViewById(rootView, id);
            if (gif == null) {
                break missingId;
            }

            id = R.id.layout;
            // The local variable is layout2 but the ID is layout, so a missing view here is
            // reported under the name layout.
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.upCancel;
            AppCompatTextView upCancel = ViewBindings.findChildViewById(rootView, id);
            if (upCancel == null) {
                break missingId;
            }

            id = R.id.upSend;
            AppCompatTextView upSend = ViewBindings.findChildViewById(rootView, id);
            if (upSend == null) {
                break missingId;
            }

            // The root is cast after all lookups, so a root that is not a ConstraintLayout fails
            // here with ClassCastException only when every child is present.
            return new WindowVoiceBinding((ConstraintLayout) rootView, content, gif, layout2,
                    upCancel, upSend);
        }
        // For example, a layout without upSend yields "Missing required view with ID:
        // com.bridebex.aicard:id/upSend".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
