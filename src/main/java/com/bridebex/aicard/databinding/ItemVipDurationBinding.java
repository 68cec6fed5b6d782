/*
 * Binds the VIP duration option layout: a ConstraintLayout root with a divider view, a buy label,
 * several price and duration texts, and a price shown through the app's GradientTextView. inflate
 * delegates to bind, which resolves the six children by ID in field order and throws an error
 * naming the first absent one. Fields are final and set once in the private constructor, so each
 * binding refers to a single inflated tree.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.GradientTextView;

public final class ItemVipDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so callers get only View methods on this element.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvMinutePrice;

  @NonNull
  public final AppCompatTextView tvOldPrice;

  @NonNull
  public final GradientTextView tvPrice;

  private ItemVipDurationBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView tvBuy, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvMinutePrice, @NonNull AppCompatTextView tvOldPrice,
      @NonNull GradientTextView tvPrice) {
    this.rootView = rootView;
    this.line = line;
    this.tvBuy = tvBuy;
    this.tvDuration = tvDuration;
    this.tvMinutePrice = tvMinutePrice;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent supplies layout params without the view being added;
    // attaching happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_vip_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipDurationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.line;
      // findChildViewById looks only among the root's descendants, not at the root itself.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_minute_price;
      AppCompatTextView tvMinutePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutePrice == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      AppCompatTextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      // The generic lookup returns whatever view carries tv_price, cast to GradientTextView; a
      // layout using another class there throws ClassCastException rather than reaching the
      // missing-ID path.
      GradientTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ItemVipDurationBinding((ConstraintLayout) rootView, line, tvBuy, tvDuration,
          tvMinutePrice, tvOldPrice, tvPrice);
    }
    // Reached only by a break, with id set to the lookup that failed; for example, a missing
    // tv_old_price stops binding before tv_price is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
