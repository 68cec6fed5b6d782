/*
 * Provides typed references into view_title_layout: a ConstraintLayout root with a nested
 * ConstraintLayout, two image views and two text views. inflate creates the tree, and bind finds
 * the five children by id, stopping with a NullPointerException at the first that is absent, so
 * the private constructor only sees a full set.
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

public final class ViewTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cons;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final AppCompatTextView tvSub;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ViewTitleLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cons,
      @NonNull ImageView ivBack, @NonNull ImageView ivSub, @NonNull AppCompatTextView tvSub,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cons = cons;
    this.ivBack = ivBack;
    this.ivSub = ivSub;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here; addView below attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cons is a child found by id, not the root, so it can be missing like any other child.
      id = R.id.cons;
      ConstraintLayout cons = ViewBindings.findChildViewById(rootView, id);
      if (cons == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      ImageView ivSub = ViewBindings.findChildViewById(rootView, id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.tv_sub;
      AppCompatTextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }

      // Last check, so the error names tv_title only when the four earlier children were all
      // found.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, after all children are
      // found.
      return new ViewTitleLayoutBinding((ConstraintLayout) rootView, cons, ivBack, ivSub, tvSub,
          tvTitle);
    }
    // id is the first of cons, iv_back, iv_sub, tv_sub and tv_title whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
