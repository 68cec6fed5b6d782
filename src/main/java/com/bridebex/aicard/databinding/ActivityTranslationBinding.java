/*
 * Wraps the views of the activity_translation layout in one object holding 23 typed child views
 * plus the root. Both inflate overloads build the tree from that layout and pass its root to bind,
 * which looks each child up by id in a fixed order and, if every lookup succeeds, hands them all
 * to the private constructor. The first id that finds nothing ends the lookups and is reported by
 * name in a NullPointerException. All fields are final and assigned once, so the binding is tied
 * to the one tree it was built from, and the root must be a LinearLayout for the cast in bind to
 * succeed.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivityTranslationBinding implements ViewBinding {
    /**
     * Root of the inflated tree; private, and reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as FrameLayout, so the view with id cons_bottom must be a FrameLayout or subclass for
     * bind to succeed; the same holds for cons_top below.
     */
    @NonNull
    public final FrameLayout consBottom;

    @NonNull
    public final FrameLayout consTop;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCopyBottom;

    @NonNull
    public final ImageView ivCopyTop;

    @NonNull
    public final ImageView ivExchange;

    @NonNull
    public final ImageView ivGif;

    @NonNull
    public final ImageView ivHornBottom;

    @NonNull
    public final ImageView ivHornTop;

    @NonNull
    public final ImageView ivMic;

    @NonNull
    public final ImageView ivPlay;

    /**
     * Typed as LinearLayout, so ll_share in the layout must be a LinearLayout or one of its
     * subclasses.
     */
    @NonNull
    public final LinearLayout llShare;

    @NonNull
    public final NestedScrollView scrollBottom;

    @NonNull
    public final NestedScrollView scrollTop;

    @NonNull
    public final AppCompatTextView tvBottom;

    @NonNull
    public final AppCompatTextView tvComplete;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvLeft;

    @NonNull
    public final AppCompatTextView tvRight;

    @NonNull
    public final AppCompatTextView tvTop;

    @NonNull
    public final AppCompatTextView tvTranslateBottom;

    @NonNull
    public final AppCompatTextView tvTranslateTop;

    /**
     * Held as a plain View, so any view class under id view_glow_ring is accepted by bind; callers
     * needing a narrower type must cast it themselves.
     */
    @NonNull
    public final View viewGlowRing;

    /**
     * Private, so the only way to get an instance is bind, which guarantees each of the 23
     * arguments is non-null before this runs.
     */
    private ActivityTranslationBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout consBottom,
            @NonNull FrameLayout consTop, @NonNull ImageView ivBack, @NonNull ImageView ivCopyBottom,
            @NonNull ImageView ivCopyTop, @NonNull ImageView ivExchange, @NonNull ImageView ivGif,
            @NonNull ImageView ivHornBottom, @NonNull ImageView ivHornTop, @NonNull ImageView ivMic,
            @NonNull ImageView ivPlay, @NonNull LinearLayout llShare, @NonNull NestedScrollView scrollBottom,
            @NonNull NestedScrollView scrollTop, @NonNull AppCompatTextView tvBottom,
            @NonNull AppCompatTextView tvComplete, @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvLeft,
            @NonNull AppCompatTextView tvRight, @NonNull AppCompatTextView tvTop,
            @NonNull AppCompatTextView tvTranslateBottom, @NonNull AppCompatTextView tvTranslateTop,
            @NonNull View viewGlowRing) {
        this.rootView = rootView;
        this.consBottom = consBottom;
        this.consTop = consTop;
        this.ivBack = ivBack;
        this.ivCopyBottom = ivCopyBottom;
        this.ivCopyTop = ivCopyTop;
        this.ivExchange = ivExchange;
        this.ivGif = ivGif;
        this.ivHornBottom = ivHornBottom;
        this.ivHornTop = ivHornTop;
        this.ivMic = ivMic;
        this.ivPlay = ivPlay;
        this.llShare = llShare;
        this.scrollBottom = scrollBottom;
        this.scrollTop = scrollTop;
        this.tvBottom = tvBottom;
        this.tvComplete = tvComplete;
        this.tvDesc = tvDesc;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTop = tvTop;
        this.tvTranslateBottom = tvTranslateBottom;
        this.tvTranslateTop = tvTranslateTop;
        this.viewGlowRing = viewGlowRing;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout instance on every call, the one bind received.
        return rootView;
    }

    @NonNull
    public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root gets no layout params from any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTranslationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here even when attachToParent is true; passing parent still lets
        // the root's layout attributes be resolved against it, and the attach is done separately
        // by addView.
        View root = inflater.inflate(R.layout.activity_translation, parent, false);
        // When attachToParent is true parent must be non-null, since addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the returned root whether or not it was attached, so both paths yield the
        // same kind of binding.
        return bind(root);
    }

    @NonNull
    public static ActivityTranslationBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it still names the view whose
        // lookup failed.
        int id;
        // Every lookup first sets id, then breaks on null, which skips the constructor. Because
        // the order is fixed, the reported id is always the first absent one in this list, not
        // necessarily the only one.
        missingId: {
            id = R.id.cons_bottom;
            // findChildViewById searches beneath rootView; its generic result is cast to
            // FrameLayout on assignment, so a view with this id of another class throws
            // ClassCastException rather than returning null.
            FrameLayout consBottom = ViewBindings.findChildViewById(rootView, id);
            if (consBottom == null) {
                break missingId;
            }

            id = R.id.cons_top;
            FrameLayout consTop = ViewBindings.findChildViewById(rootView, id);
            if (consTop == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_copy_bottom;
            ImageView ivCopyBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyBottom == null) {
                break missingId;
            }

            id = R.id.iv_copy_top;
            ImageView ivCopyTop = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyTop == null) {
                break missingId;
            }

            id = R.id.iv_exchange;
            ImageView ivExchange = ViewBindings.findChildViewById(rootView, id);
            if (ivExchange == null) {
                break missingId;
            }

            id = R.id.iv_gif;
            ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
            if (ivGif == null) {
                break missingId;
            }

            id = R.id.iv_horn_bottom;
            ImageView ivHornBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivHornBottom == null) {
                break missingId;
            }

            id = R.id.iv_horn_top;
            ImageView ivHornTop = ViewBindings.findChildViewById(rootView, id);
            if (ivHornTop == null) {
                break missingId;
            }

            id = R.id.iv_mic;
            ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
            if (ivMic == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.ll_share;
            LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
            if (llShare == null) {
                break missingId;
            }

            id = R.id.scroll_bottom;
            NestedScrollView scrollBottom = ViewBindings.findChildViewById(rootView, id);
            if (scrollBottom == null) {
                break missingId;
            }

            id = R.id.scroll_top;
            NestedScrollView scrollTop = ViewBindings.findChildViewById(rootView, id);
            if (scrollTop == null) {
                break missingId;
            }

            id = R.id.tv_bottom;
            AppCompatTextView tvBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvBottom == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            AppCompatTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
            if (tvComplete == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_left;
            AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_top;
            AppCompatTextView tvTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTop == null) {
                break missingId;
            }

            id = R.id.tv_translate_bottom;
            AppCompatTextView tvTranslateBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateBottom == null) {
                break missingId;
            }

            id = R.id.tv_translate_top;
            AppCompatTextView tvTranslateTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslateTop == null) {
                break missingId;
            }

            id = R.id.view_glow_ring;
            // Typed as View, so this lookup can only fail by the id being absent, never by a class
            // mismatch.
            View viewGlowRing = ViewBindings.findChildViewById(rootView, id);
            if (viewGlowRing == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root class throws
            // ClassCastException, but only after all 23 lookups have passed.
            return new ActivityTranslationBinding((LinearLayout) rootView, consBottom, consTop, ivBack,
                    ivCopyBottom, ivCopyTop, ivExchange, ivGif, ivHornBottom, ivHornTop, ivMic, ivPlay, llShare,
                    scrollBottom, scrollTop, tvBottom, tvComplete, tvDesc, tvLeft, tvRight, tvTop,
                    tvTranslateBottom, tvTranslateTop, viewGlowRing);
        }
        // Reached only through a break. Example: if tv_complete is absent, id still equals
        // R.id.tv_complete, and getResourceName turns it into the qualified form
        // package:id/tv_complete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
