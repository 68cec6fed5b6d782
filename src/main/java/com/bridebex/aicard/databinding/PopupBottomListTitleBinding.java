/*
 * Puts the popup_bottom_list_title layout behind public final fields: a LinearLayout root with a
 * RecyclerView and a close icon. inflate builds the tree and delegates to bind. bind finds both
 * children in order and throws, naming the id, if either is missing.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.popup_bottom_list_title}.
 */
public final class PopupBottomListTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final ImageView tvClose;

  private PopupBottomListTitleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBottom, @NonNull ImageView tvClose) {
    this.rootView = rootView;
    this.rvBottom = rvBottom;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the return value as the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.popup_bottom_list_title, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomListTitleBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // If rv_bottom is absent, the block exits with id still set to rv_bottom, and tv_close is
    // never searched.
    missingId: {
      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new PopupBottomListTitleBinding((LinearLayout) rootView, rvBottom, tvClose);
    }
    // Resolves the failing id to its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
