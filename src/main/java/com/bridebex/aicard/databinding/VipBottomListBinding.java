/*
 * Binds the vip_bottom_list layout, a LinearLayout root with a RecyclerView, three text views and
 * an ImageView, to final fields. inflate builds the tree, and bind resolves all five children by
 * id in a set order, throwing NullPointerException for the first absent one. Only a complete set
 * reaches the private constructor, and getRoot returns the root that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class VipBottomListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvBind;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvFind;

  @NonNull
  public final AppCompatTextView tvTitle;

  private VipBottomListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvBind,
      @NonNull ImageView tvClose, @NonNull AppCompatTextView tvFind,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvBind = tvBind;
    this.tvClose = tvClose;
    this.tvFind = tvFind;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBottomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBottomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes layout params during inflation; attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vip_bottom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBottomListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RecyclerView is checked first, and a missing one stops all later lookups.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bind;
      AppCompatTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      // A view under tv_close that is not an ImageView throws ClassCastException at this
      // assignment, not the missing-view error.
      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_find;
      AppCompatTextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child has been found.
      return new VipBottomListBinding((LinearLayout) rootView, recyclerView, tvBind, tvClose,
          tvFind, tvTitle);
    }
    // For example, an absent tv_find produces "Missing required view with ID:
    // com.bridebex.aicard:id/tv_find".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind declares nothing for callers to catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
