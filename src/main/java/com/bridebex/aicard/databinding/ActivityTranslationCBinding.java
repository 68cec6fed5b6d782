/*
 * Wraps the views of the activity_translation_c layout in one object with 11 typed child views and
 * the root. Both inflate overloads build the tree from that layout and pass its root to bind,
 * which looks up each child by id in a fixed order and builds the binding only if all of them are
 * found. The first id that finds nothing is named in a NullPointerException, and the root must be
 * a LinearLayout for the cast in bind to succeed.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.CenterRotatableTextView;

public final class ActivityTranslationCBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView animAudio;

    /**
     * Typed as the AppCompat image view while the other image fields use ImageView, so the view
     * with id audio must be an AppCompatImageView or subclass for bind to succeed.
     */
    @NonNull
    public final AppCompatImageView audio;

    @NonNull
    public final ImageView history;

    @NonNull
    public final NestedScrollView inputLayout;

    @NonNull
    public final AppCompatTextView inputTv;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRota;

    @NonNull
    public final RelativeLayout outputLayout;

    /**
     * Typed as the app's own rotatable text view; the views under outputTv and targetLanguage must
     * be of that class, or bind throws ClassCastException when assigning them.
     */
    @NonNull
    public final CenterRotatableTextView outputTv;

    @NonNull
    public final AppCompatTextView sourceLanguage;

    @NonNull
    public final CenterRotatableTextView targetLanguage;

    /**
     * Private, so instances come only from bind after each of the 11 lookups has returned
     * non-null.
     */
    private ActivityTranslationCBinding(@NonNull LinearLayout rootView, @NonNull ImageView animAudio,
            @NonNull AppCompatImageView audio, @NonNull ImageView history, @NonNull NestedScrollView inputLayout,
            @NonNull AppCompatTextView inputTv, @NonNull ImageView ivBack, @NonNull ImageView ivRota,
            @NonNull RelativeLayout outputLayout, @NonNull CenterRotatableTextView outputTv,
            @NonNull AppCompatTextView sourceLanguage, @NonNull CenterRotatableTextView targetLanguage) {
        this.rootView = rootView;
        this.animAudio = animAudio;
        this.audio = audio;
        this.history = history;
        this.inputLayout = inputLayout;
        this.inputTv = inputTv;
        this.ivBack = ivBack;
        this.ivRota = ivRota;
        this.outputLayout = outputLayout;
        this.outputTv = outputTv;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTranslationCBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTranslationCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent is passed only so the root's layout
        // attributes are resolved against it, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_translation_c, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTranslationCBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null.
        int id;
        // Each step sets id, then breaks on null, skipping the constructor; the fixed order means
        // the first absent id in this list is the one reported.
        missingId: {
            id = R.id.animAudio;
            ImageView animAudio = ViewBindings.findChildViewById(rootView, id);
            if (animAudio == null) {
                break missingId;
            }

            id = R.id.audio;
            AppCompatImageView audio = ViewBindings.findChildViewById(rootView, id);
            if (audio == null) {
                break missingId;
            }

            id = R.id.history;
            ImageView history = ViewBindings.findChildViewById(rootView, id);
            if (history == null) {
                break missingId;
            }

            id = R.id.inputLayout;
            NestedScrollView inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.inputTv;
            AppCompatTextView inputTv = ViewBindings.findChildViewById(rootView, id);
            if (inputTv == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivRota;
            ImageView ivRota = ViewBindings.findChildViewById(rootView, id);
            if (ivRota == null) {
                break missingId;
            }

            id = R.id.outputLayout;
            RelativeLayout outputLayout = ViewBindings.findChildViewById(rootView, id);
            if (outputLayout == null) {
                break missingId;
            }

            id = R.id.outputTv;
            CenterRotatableTextView outputTv = ViewBindings.findChildViewById(rootView, id);
            if (outputTv == null) {
                break missingId;
            }

            id = R.id.sourceLanguage;
            AppCompatTextView sourceLanguage = ViewBindings.findChildViewById(rootView, id);
            if (sourceLanguage == null) {
                break missingId;
            }

            id = R.id.targetLanguage;
            CenterRotatableTextView targetLanguage = ViewBindings.findChildViewById(rootView, id);
            if (targetLanguage == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout, even when all
            // 11 lookups succeeded.
            return new ActivityTranslationCBinding((LinearLayout) rootView, animAudio, audio, history, inputLayout,
                    inputTv, ivBack, ivRota, outputLayout, outputTv, sourceLanguage, targetLanguage);
        }
        // Reached only through a break. Example: if ivRota is absent, id equals R.id.ivRota, which
        // getResourceName turns into package:id/ivRota for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
