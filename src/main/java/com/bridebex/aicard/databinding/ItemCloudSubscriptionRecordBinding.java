/*
 * Gives typed access to the six text views of the item_cloud_subscription_record layout, whose
 * root is a ConstraintLayout. Both inflate overloads build the view tree and pass it to bind. bind
 * finds each child by id and calls the private constructor only after all six are found, so every
 * instance holds non-null views that never change.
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

public final class ItemCloudSubscriptionRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvEffectiveTime;

  @NonNull
  public final AppCompatTextView tvExpireTime;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvSpace;

  @NonNull
  public final AppCompatTextView tvTag;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has passed.
   */
  private ItemCloudSubscriptionRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvEffectiveTime, @NonNull AppCompatTextView tvExpireTime,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvSpace,
      @NonNull AppCompatTextView tvTag, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvEffectiveTime = tvEffectiveTime;
    this.tvExpireTime = tvExpireTime;
    this.tvPrice = tvPrice;
    this.tvSpace = tvSpace;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCloudSubscriptionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudSubscriptionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to addView below, so root is
    // always the item's own view rather than the parent.
    View root = inflater.inflate(R.layout.item_cloud_subscription_record, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudSubscriptionRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first id that was not found,
    // and later ids are never checked.
    missingId: {
      id = R.id.tv_effective_time;
      AppCompatTextView tvEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveTime == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      AppCompatTextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_space;
      AppCompatTextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemCloudSubscriptionRecordBinding((ConstraintLayout) rootView, tvEffectiveTime,
          tvExpireTime, tvPrice, tvSpace, tvTag, tvTitle);
    }
    // Example: if tv_effective_time is found and tv_expire_time is absent, id is
    // R.id.tv_expire_time here, and that id's resource name ends the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
