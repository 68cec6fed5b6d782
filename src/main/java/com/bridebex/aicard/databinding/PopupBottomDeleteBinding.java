/*
 * Gives typed access to the popup_bottom_delete layout: a LinearLayout root with a close ImageView
 * and four text views, held in public final fields. inflate creates the tree and delegates to
 * bind, which resolves the five children in declaration order. It fails on the first missing one
 * with an exception naming that id. bind can also wrap a tree inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.popup_bottom_delete}.
 */
public final class PopupBottomDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCancel;

  /**
   * Typed as ImageView, unlike the text views beside it. The view at tv_close must be an ImageView
   * or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvDeleteBoth;

  @NonNull
  public final AppCompatTextView tvDeleteDevice;

  @NonNull
  public final AppCompatTextView tvDeleteLocal;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private PopupBottomDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvCancel, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvDeleteBoth, @NonNull AppCompatTextView tvDeleteDevice,
      @NonNull AppCompatTextView tvDeleteLocal) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvDeleteBoth = tvDeleteBoth;
    this.tvDeleteDevice = tvDeleteDevice;
    this.tvDeleteLocal = tvDeleteLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root itself. parent, when given, only shapes
    // layout params.
    View root = inflater.inflate(R.layout.popup_bottom_delete, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomDeleteBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Lookups run in field order. For example, if tv_close is absent, tv_cancel is found first,
    // then id becomes tv_close and the break fires, so the three views after it are never
    // searched.
    missingId: {
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_delete_both;
      AppCompatTextView tvDeleteBoth = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteBoth == null) {
        break missingId;
      }

      id = R.id.tv_delete_device;
      AppCompatTextView tvDeleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteDevice == null) {
        break missingId;
      }

      id = R.id.tv_delete_local;
      AppCompatTextView tvDeleteLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteLocal == null) {
        break missingId;
      }

      return new PopupBottomDeleteBinding((LinearLayout) rootView, tvCancel, tvClose, tvDeleteBoth,
          tvDeleteDevice, tvDeleteLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
