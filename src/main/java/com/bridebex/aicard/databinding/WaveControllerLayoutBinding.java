/*
 * Binds the wave_controller_layout layout, which gathers five image views, two text views and a
 * TouchableWaveformSeekBar under a ConstraintLayout root. inflate builds the tree and passes it to
 * bind. bind looks up all eight children by ID in field order and builds the holder only when each
 * one is found. The root is not among the eight fields and is exposed only through getRoot(). A
 * missing child ends binding with a NullPointerException naming the first absent ID.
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
import com.bridebex.aicard.view.TouchableWaveformSeekBar;

/**
 * {@link ViewBinding} for {@link R.layout.wave_controller_layout}.
 */
public final class WaveControllerLayoutBinding implements ViewBinding {

    /**
     * The root ConstraintLayout, reachable only through getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The five image fields are typed as plain ImageView, so any ImageView subclass in the layout,
     * including AppCompatImageView, satisfies the cast in bind.
     */
    @NonNull
    public final ImageView ivCrop;

    @NonNull
    public final ImageView ivEnd15;

    @NonNull
    public final ImageView ivFast;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivStart15;

    @NonNull
    public final AppCompatTextView tvEnd;

    @NonNull
    public final AppCompatTextView tvStart;

    @NonNull
    public final TouchableWaveformSeekBar wave;

    /**
     * Called only from bind after all eight lookups succeed, so every field is non-null from then
     * on.
     */
    private WaveControllerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCrop,
                                        @NonNull ImageView ivEnd15, @NonNull ImageView ivFast,
                                        @NonNull ImageView ivPlay, @NonNull ImageView ivStart15,
                                        @NonNull AppCompatTextView tvEnd, @NonNull AppCompatTextView tvStart,
                                        @NonNull TouchableWaveformSeekBar wave) {
        this.rootView = rootView;
        this.ivCrop = ivCrop;
        this.ivEnd15 = ivEnd15;
        this.ivFast = ivFast;
        this.ivPlay = ivPlay;
        this.ivStart15 = ivStart15;
        this.tvEnd = tvEnd;
        this.tvStart = tvStart;
        this.wave = wave;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaveControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaveControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root's layout parameters are built. Attaching happens
        // below, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wave_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaveControllerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the most recent lookup, so a break from any step below leaves
        // the missing view's ID for the error after the block.
        missingId:
        {
            id = R.id.iv_crop;
            // Searched among the root's children. With several IDs absent, the earliest in this
            // order, starting at iv_crop, is the one reported.
            ImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
            if (ivCrop == null) {
                break missingId;
            }

            id = R.id.iv_end15;
            ImageView ivEnd15 = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd15 == null) {
                break missingId;
            }

            id = R.id.iv_fast;
            ImageView ivFast = ViewBindings.findChildViewById(rootView, id);
            if (ivFast == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_start15;
            ImageView ivStart15 = ViewBindings.findChildViewById(rootView, id);
            if (ivStart15 == null) {
                break missingId;
            }

            id = R.id.tv_end;
            AppCompatTextView tvEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvEnd == null) {
                break missingId;
            }

            id = R.id.tv_start;
            AppCompatTextView tvStart = ViewBindings.findChildViewById(rootView, id);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.wave;
            // The found view is cast to TouchableWaveformSeekBar. A different view class under
            // this ID throws ClassCastException at this assignment rather than producing the
            // missing-view error.
            TouchableWaveformSeekBar wave = ViewBindings.findChildViewById(rootView, id);
            if (wave == null) {
                break missingId;
            }

            // The root is cast only here, after all eight lookups, so a root of another type is
            // detected only when every child exists.
            return new WaveControllerLayoutBinding((ConstraintLayout) rootView, ivCrop, ivEnd15, ivFast,
                    ivPlay, ivStart15, tvEnd, tvStart, wave);
        }
        // For example, a layout missing the waveform yields "Missing required view with ID:
        // com.bridebex.aicard:id/wave".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
