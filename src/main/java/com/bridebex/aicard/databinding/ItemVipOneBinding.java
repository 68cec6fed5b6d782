/*
 * Binds a RelativeLayout row with a key text view and a line view, resolved by ID in that order.
 * inflate builds the tree and calls bind, which throws an error naming the first absent ID rather
 * than returning a partial binding.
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

public final class ItemVipOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final View vLine;

  private ItemVipOneBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView tvKey,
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
  public static ItemVipOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent supplies layout params; the addView below attaches only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_vip_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipOneBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_key;
      AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      // id is overwritten before this lookup, so if tv_key was found but v_line is absent, the
      // error reports v_line.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Both children exist at this point; the cast requires the root to be a RelativeLayout.
      return new ItemVipOneBinding((RelativeLayout) rootView, tvKey, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
