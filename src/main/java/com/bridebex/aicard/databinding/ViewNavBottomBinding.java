/*
 * Gives typed access to the view_nav_bottom layout: a ConstraintLayout root with three image
 * views, three LinearLayouts and two text views. inflate produces the tree, and bind finds all
 * eight children by id in a fixed order, throwing NullPointerException that names the first
 * missing one. Only a complete set reaches the private constructor, and the fields are final, so a
 * binding keeps the views it was built from.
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

public final class ViewNavBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMine;

  @NonNull
  public final AppCompatTextView tvHome;

  @NonNull
  public final AppCompatTextView tvMine;

  /**
   * Private, so bind is the only path that creates a binding, and only after every lookup has
   * succeeded.
   */
  private ViewNavBottomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivHome, @NonNull ImageView ivMine, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llHome, @NonNull LinearLayout llMine, @NonNull AppCompatTextView tvHome,
      @NonNull AppCompatTextView tvMine) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivHome = ivHome;
    this.ivMine = ivMine;
    this.llBottom = llBottom;
    this.llHome = llHome;
    this.llMine = llMine;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, then attaches with
    // addView, so the returned root is always the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.view_nav_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavBottomBinding bind(@NonNull View rootView) {
    // Set before every lookup so that the error below can report the id that failed.
    int id;
    // Breaking out skips the return; for example, if ll_home and tv_mine are both absent, the
    // checks stop at ll_home, the fifth lookup, and tv_mine is never tried.
    missingId: {
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_mine;
      LinearLayout llMine = ViewBindings.findChildViewById(rootView, id);
      if (llMine == null) {
        break missingId;
      }

      id = R.id.tv_home;
      AppCompatTextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_mine;
      AppCompatTextView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      // The root cast happens last, so a missing child is reported before a wrong root type can
      // raise ClassCastException.
      return new ViewNavBottomBinding((ConstraintLayout) rootView, ivAdd, ivHome, ivMine, llBottom,
          llHome, llMine, tvHome, tvMine);
    }
    // getResourceName gives the package:type/entry form. For example, a missing iv_add yields
    // "com.bridebex.aicard:id/iv_add".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
