/*
 * Binds the VIP price option layout: the ConstraintLayout root, which is also exposed as clItem,
 * an inner clContent container, and four text views. inflate creates the tree and delegates to
 * bind, which looks up the children in field order. Any absent child stops binding with an error
 * naming its ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemVipPriceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's descendants, unlike clItem, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvUnit;

  private ItemVipPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clItem,
      @NonNull TextView tvBadge, @NonNull TextView tvDuration, @NonNull TextView tvPrice,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clItem = clItem;
    this.tvBadge = tvBadge;
    this.tvDuration = tvDuration;
    this.tvPrice = tvPrice;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps parent layout params without attaching; the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_vip_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPriceBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      // clItem needs no lookup: it is the root cast to ConstraintLayout, so it can't be missing.
      // It sits between the cl_content and tv_badge checks without changing id.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_price;
      // These are plain TextView lookups, so any TextView subclass carrying the ID satisfies them.
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ItemVipPriceBinding((ConstraintLayout) rootView, clContent, clItem, tvBadge,
          tvDuration, tvPrice, tvUnit);
    }
    // id holds the last ID tried, which is the missing one; for example, an absent tv_unit is
    // reported only after the four earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
