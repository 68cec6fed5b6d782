/*
 * Binds the VIP subscribe item layout to a ConstraintLayout root and three text views. inflate
 * builds the tree and passes it to bind, which resolves pro_bt, pro_desc and pro_title in that
 * order and throws an error naming the first absent one.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemVipSubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView proBt;

  @NonNull
  public final AppCompatTextView proDesc;

  @NonNull
  public final AppCompatTextView proTitle;

  private ItemVipSubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView proBt, @NonNull AppCompatTextView proDesc,
      @NonNull AppCompatTextView proTitle) {
    this.rootView = rootView;
    this.proBt = proBt;
    this.proDesc = proDesc;
    this.proTitle = proTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still supplies layout params; attachment follows
    // only when attachToParent is true, which requires a parent.
    View root = inflater.inflate(R.layout.item_vip_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipSubscribeBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in field order, and only the first missing ID is reported even if several are
      // absent.
      id = R.id.pro_bt;
      AppCompatTextView proBt = ViewBindings.findChildViewById(rootView, id);
      if (proBt == null) {
        break missingId;
      }

      id = R.id.pro_desc;
      AppCompatTextView proDesc = ViewBindings.findChildViewById(rootView, id);
      if (proDesc == null) {
        break missingId;
      }

      id = R.id.pro_title;
      AppCompatTextView proTitle = ViewBindings.findChildViewById(rootView, id);
      if (proTitle == null) {
        break missingId;
      }

      // All three children were found; the cast assumes a ConstraintLayout root and throws
      // ClassCastException otherwise.
      return new ItemVipSubscribeBinding((ConstraintLayout) rootView, proBt, proDesc, proTitle);
    }
    // Runs only after a break, naming the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
