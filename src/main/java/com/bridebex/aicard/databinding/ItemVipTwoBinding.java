/*
 * Wraps layout item_vip_two, whose RelativeLayout root must hold two children: an
 * AppCompatTextView with id tv_key and a View with id v_line. The inflate overloads create the
 * tree and defer to bind, and bind either returns a holder with both references set or throws
 * naming the first id it could not find.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemVipTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final View vLine;

  private ItemVipTwoBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView tvKey,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView below means the returned root is always
    // the layout's own view, whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.item_vip_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipTwoBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The lookups run in a fixed order, so if both tv_key and v_line are absent the error names
      // tv_key, because the block is left at the first miss.
      id = R.id.tv_key;
      AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new ItemVipTwoBinding((RelativeLayout) rootView, tvKey, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
