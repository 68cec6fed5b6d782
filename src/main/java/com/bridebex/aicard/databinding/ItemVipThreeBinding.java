/*
 * Holds typed references to the views of layout item_vip_three: a RelativeLayout root with five
 * required children, which are an AppCompatTextView, a TextView, two GradientTextViews and a plain
 * View. Both inflate overloads build the view tree and then hand it to bind. bind looks up each
 * child by id and passes them all to the private constructor, so every instance comes from bind.
 * The fields are final and set once, so a holder stays tied to the one tree it was built from.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.GradientTextView;

public final class ItemVipThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvKey;

  @NonNull
  public final TextView tvValue1;

  @NonNull
  public final GradientTextView tvValue2;

  @NonNull
  public final GradientTextView tvValue3;

  @NonNull
  public final View vLine;

  private ItemVipThreeBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView tvKey,
      @NonNull TextView tvValue1, @NonNull GradientTextView tvValue2,
      @NonNull GradientTextView tvValue3, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvKey = tvKey;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValue3 = tvValue3;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes take effect only once the caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params and the call
    // returns the inflated root rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_vip_three, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipThreeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.tv_key;
      AppCompatTextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value1;
      TextView tvValue1 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue1 == null) {
        break missingId;
      }

      id = R.id.tv_value2;
      GradientTextView tvValue2 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue2 == null) {
        break missingId;
      }

      id = R.id.tv_value3;
      GradientTextView tvValue3 = ViewBindings.findChildViewById(rootView, id);
      if (tvValue3 == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new ItemVipThreeBinding((RelativeLayout) rootView, tvKey, tvValue1, tvValue2, tvValue3,
          vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
