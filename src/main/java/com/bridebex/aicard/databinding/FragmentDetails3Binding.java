/*
 * Holds typed references to the views of the fragment_details3 layout, so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and hands it
 * to bind, which looks up eight child views by ID and passes them, with the root, to the private
 * constructor. bind can also be called alone on a tree that was inflated elsewhere. An instance is
 * only created after every lookup succeeds, so each public field is non-null and stays fixed for
 * the life of the instance.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class FragmentDetails3Binding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind casts the view it is given to
   * ConstraintLayout, so a layout whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView change;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvCustomizeSummaryImmediately;

  @NonNull
  public final AppCompatTextView tvSummaryImmediately;

  @NonNull
  public final AppCompatTextView tvTranslation;

  private FragmentDetails3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView change, @NonNull ImageView ivBg, @NonNull ImageView ivCopy,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvCustomizeSummaryImmediately,
      @NonNull AppCompatTextView tvSummaryImmediately, @NonNull AppCompatTextView tvTranslation) {
    this.rootView = rootView;
    this.change = change;
    this.ivBg = ivBg;
    this.ivCopy = ivCopy;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvCustomizeSummaryImmediately = tvCustomizeSummaryImmediately;
    this.tvSummaryImmediately = tvSummaryImmediately;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetails3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater applies no container layout params to the root and
    // leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetails3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout params are built for it;
    // attachment is always false here and is done by addView below, so the value returned is the
    // inflated root itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_details3, parent, false);
    // Passing true with a null parent fails with NullPointerException at addView, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetails3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before its lookup, so when a lookup returns null and breaks
    // out of this block, id still names the missing view; lookups run in the listed order, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.change;
      AppCompatImageView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_customize_summary_immediately;
      AppCompatTextView tvCustomizeSummaryImmediately = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizeSummaryImmediately == null) {
        break missingId;
      }

      id = R.id.tv_summary_immediately;
      AppCompatTextView tvSummaryImmediately = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryImmediately == null) {
        break missingId;
      }

      id = R.id.tvTranslation;
      AppCompatTextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      return new FragmentDetails3Binding((ConstraintLayout) rootView, change, ivBg, ivCopy,
          scrollView, tvContent, tvCustomizeSummaryImmediately, tvSummaryImmediately,
          tvTranslation);
    }
    // getResourceName turns the numeric id into a package:type/entry name, for example one ending
    // in id/tv_content, so the error message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
