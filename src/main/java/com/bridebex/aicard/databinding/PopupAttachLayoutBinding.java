/*
 * Wraps layout popup_attach_layout, whose LinearLayout root is exposed twice, through getRoot and
 * through rlBg, alongside two required AppCompatTextViews, tv_delete and tv_edit. The inflate
 * overloads create the tree and pass it to bind, which resolves the two text views and throws
 * naming the first id it cannot find.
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

public final class PopupAttachLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root returned by getRoot, not a separate child; bind fills it by
   * casting rootView.
   */
  @NonNull
  public final LinearLayout rlBg;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvEdit;

  private PopupAttachLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rlBg,
      @NonNull AppCompatTextView tvDelete, @NonNull AppCompatTextView tvEdit) {
    this.rootView = rootView;
    this.rlBg = rlBg;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAttachLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAttachLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only supplies layout params here; attaching happens through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_attach_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAttachLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Taken from the root itself with no id lookup, so rlBg can never be the cause of the
      // missing-view error; a root that is not a LinearLayout throws ClassCastException before any
      // lookup runs.
      LinearLayout rlBg = (LinearLayout) rootView;

      // Only these two ids can end up in the error message, checked tv_delete first and then
      // tv_edit.
      id = R.id.tv_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      AppCompatTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlBg, so both fields hold the same
      // view.
      return new PopupAttachLayoutBinding((LinearLayout) rootView, rlBg, tvDelete, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
