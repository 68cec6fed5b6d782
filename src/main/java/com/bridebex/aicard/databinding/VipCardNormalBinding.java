/*
 * Wraps vip_card_normal, a ConstraintLayout root with two AppCompatImageViews and four
 * AppCompatTextViews, into final fields. inflate produces the tree, and bind fetches each child by
 * id, breaking to a NullPointerException that names the first missing one. consNormal is the root
 * itself, so consNormal, rootView and getRoot all refer to one object.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class VipCardNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consNormal;

  @NonNull
  public final AppCompatImageView ivVipBg;

  @NonNull
  public final AppCompatImageView ivVipIcon;

  @NonNull
  public final AppCompatTextView vipBt;

  @NonNull
  public final AppCompatTextView vipDesc;

  @NonNull
  public final AppCompatTextView vipSubtitle;

  @NonNull
  public final AppCompatTextView vipTitle;

  /**
   * Private, so instances come only from bind, after every lookup has been checked.
   */
  private VipCardNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consNormal, @NonNull AppCompatImageView ivVipBg,
      @NonNull AppCompatImageView ivVipIcon, @NonNull AppCompatTextView vipBt,
      @NonNull AppCompatTextView vipDesc, @NonNull AppCompatTextView vipSubtitle,
      @NonNull AppCompatTextView vipTitle) {
    this.rootView = rootView;
    this.consNormal = consNormal;
    this.ivVipBg = ivVipBg;
    this.ivVipIcon = ivVipIcon;
    this.vipBt = vipBt;
    this.vipDesc = vipDesc;
    this.vipSubtitle = vipSubtitle;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipCardNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCardNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; with a parent, the root still gets that parent's layout params,
    // and attaching happens only on request.
    View root = inflater.inflate(R.layout.vip_card_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCardNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any id is checked; no break can occur yet, so id may stay
      // unassigned here.
      ConstraintLayout consNormal = (ConstraintLayout) rootView;

      // From here each lookup sets id first, so a break always leaves id naming the failed child.
      id = R.id.iv_vip_bg;
      AppCompatImageView ivVipBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVipBg == null) {
        break missingId;
      }

      id = R.id.iv_vip_icon;
      AppCompatImageView ivVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVipIcon == null) {
        break missingId;
      }

      id = R.id.vip_bt;
      AppCompatTextView vipBt = ViewBindings.findChildViewById(rootView, id);
      if (vipBt == null) {
        break missingId;
      }

      id = R.id.vip_desc;
      AppCompatTextView vipDesc = ViewBindings.findChildViewById(rootView, id);
      if (vipDesc == null) {
        break missingId;
      }

      id = R.id.vip_subtitle;
      AppCompatTextView vipSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vipSubtitle == null) {
        break missingId;
      }

      // Last lookup: with only vip_title missing, every earlier check passes and id is vip_title
      // at the throw.
      id = R.id.vip_title;
      AppCompatTextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      return new VipCardNormalBinding((ConstraintLayout) rootView, consNormal, ivVipBg, ivVipIcon,
          vipBt, vipDesc, vipSubtitle, vipTitle);
    }
    // For a layout missing both vip_bt and vip_desc, this reports vip_bt, the earlier of the two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
