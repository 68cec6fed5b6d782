/*
 * Collects the twenty-two child views of the fragment_mine layout into typed public fields; this
 * layout's root is a NestedScrollView rather than a ConstraintLayout. inflate builds the tree and
 * calls bind. bind looks up each child by ID beneath that root in a fixed order, constructs the
 * binding only when every lookup succeeds, and otherwise throws for the first missing one. getRoot
 * returns the NestedScrollView itself, so whoever adds the root to a container adds the scrolling
 * view and everything found beneath it.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Typed NestedScrollView to match this layout's root; bind casts to that type, so a root of any
   * other class throws ClassCastException after the lookups.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView balance;

  /**
   * A FrameLayout paired with vCloudProgressFill; both are found independently by ID, so neither
   * lookup depends on where the other sits in the tree.
   */
  @NonNull
  public final FrameLayout flCloudProgressBg;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout layoutVipCardContainer;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final LinearLayout topCons;

  @NonNull
  public final AppCompatTextView tvCloudStorageExpire;

  @NonNull
  public final AppCompatTextView tvCloudStorageTitle;

  @NonNull
  public final AppCompatTextView tvCloudStorageUsage;

  @NonNull
  public final AppCompatTextView tvCut;

  @NonNull
  public final AppCompatTextView tvSetting1;

  @NonNull
  public final AppCompatTextView tvSetting2;

  @NonNull
  public final AppCompatTextView tvSetting3;

  @NonNull
  public final AppCompatTextView tvSetting4;

  @NonNull
  public final AppCompatTextView tvSetting5;

  @NonNull
  public final AppCompatTextView tvSetting6;

  @NonNull
  public final AppCompatTextView tvSetting7;

  @NonNull
  public final AppCompatTextView tvSetting9;

  /**
   * Typed as plain View, so the lookup accepts a view of any class under v_cloud_progress_fill,
   * and only View methods are reachable through this field.
   */
  @NonNull
  public final View vCloudProgressFill;

  @NonNull
  public final AppCompatTextView version;

  /**
   * Takes the root plus twenty-two views in the same order as the fields and as the call in bind;
   * each argument is stored without checks, so the constructor stays private behind bind, which
   * guarantees they are non-null.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView balance, @NonNull FrameLayout flCloudProgressBg,
      @NonNull FrameLayout framelayout, @NonNull ImageView ivArrow,
      @NonNull LinearLayout layoutVipCardContainer, @NonNull ImageView logo,
      @NonNull AppCompatTextView title, @NonNull LinearLayout topCons,
      @NonNull AppCompatTextView tvCloudStorageExpire,
      @NonNull AppCompatTextView tvCloudStorageTitle,
      @NonNull AppCompatTextView tvCloudStorageUsage, @NonNull AppCompatTextView tvCut,
      @NonNull AppCompatTextView tvSetting1, @NonNull AppCompatTextView tvSetting2,
      @NonNull AppCompatTextView tvSetting3, @NonNull AppCompatTextView tvSetting4,
      @NonNull AppCompatTextView tvSetting5, @NonNull AppCompatTextView tvSetting6,
      @NonNull AppCompatTextView tvSetting7, @NonNull AppCompatTextView tvSetting9,
      @NonNull View vCloudProgressFill, @NonNull AppCompatTextView version) {
    this.rootView = rootView;
    this.balance = balance;
    this.flCloudProgressBg = flCloudProgressBg;
    this.framelayout = framelayout;
    this.ivArrow = ivArrow;
    this.layoutVipCardContainer = layoutVipCardContainer;
    this.logo = logo;
    this.title = title;
    this.topCons = topCons;
    this.tvCloudStorageExpire = tvCloudStorageExpire;
    this.tvCloudStorageTitle = tvCloudStorageTitle;
    this.tvCloudStorageUsage = tvCloudStorageUsage;
    this.tvCut = tvCut;
    this.tvSetting1 = tvSetting1;
    this.tvSetting2 = tvSetting2;
    this.tvSetting3 = tvSetting3;
    this.tvSetting4 = tvSetting4;
    this.tvSetting5 = tvSetting5;
    this.tvSetting6 = tvSetting6;
    this.tvSetting7 = tvSetting7;
    this.tvSetting9 = tvSetting9;
    this.vCloudProgressFill = vCloudProgressFill;
    this.version = version;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes from the file are not applied as layout
    // params and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but never lets the inflater attach; attachment happens
    // only through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id first; a null result breaks out of this block carrying
    // that ID, and reaching the return below means all twenty-two lookups found a view.
    missingId: {
      id = R.id.balance;
      AppCompatTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.fl_cloud_progress_bg;
      FrameLayout flCloudProgressBg = ViewBindings.findChildViewById(rootView, id);
      if (flCloudProgressBg == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.layout_vip_card_container;
      LinearLayout layoutVipCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipCardContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_cons;
      LinearLayout topCons = ViewBindings.findChildViewById(rootView, id);
      if (topCons == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storage_expire;
      AppCompatTextView tvCloudStorageExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorageExpire == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storage_title;
      AppCompatTextView tvCloudStorageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorageTitle == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storage_usage;
      AppCompatTextView tvCloudStorageUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorageUsage == null) {
        break missingId;
      }

      id = R.id.tv_cut;
      AppCompatTextView tvCut = ViewBindings.findChildViewById(rootView, id);
      if (tvCut == null) {
        break missingId;
      }

      // The seven tv_setting lookups use the same type, so a view under one of these IDs that is
      // not an AppCompatTextView fails with ClassCastException rather than being reported as
      // missing.
      id = R.id.tv_setting1;
      AppCompatTextView tvSetting1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting1 == null) {
        break missingId;
      }

      id = R.id.tv_setting2;
      AppCompatTextView tvSetting2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting2 == null) {
        break missingId;
      }

      id = R.id.tv_setting3;
      AppCompatTextView tvSetting3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting3 == null) {
        break missingId;
      }

      id = R.id.tv_setting4;
      AppCompatTextView tvSetting4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting4 == null) {
        break missingId;
      }

      id = R.id.tv_setting5;
      AppCompatTextView tvSetting5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting5 == null) {
        break missingId;
      }

      id = R.id.tv_setting6;
      AppCompatTextView tvSetting6 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting6 == null) {
        break missingId;
      }

      id = R.id.tv_setting7;
      AppCompatTextView tvSetting7 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting7 == null) {
        break missingId;
      }

      id = R.id.tv_setting9;
      AppCompatTextView tvSetting9 = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting9 == null) {
        break missingId;
      }

      // Because the target type is View, this step cannot fail on class, only on absence, and
      // breaks only when no view with this ID exists.
      id = R.id.v_cloud_progress_fill;
      View vCloudProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (vCloudProgressFill == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast to NestedScrollView runs only after every child is found, so a wrong root class
      // is reported as ClassCastException and not as a missing ID.
      return new FragmentMineBinding((NestedScrollView) rootView, balance, flCloudProgressBg,
          framelayout, ivArrow, layoutVipCardContainer, logo, title, topCons, tvCloudStorageExpire,
          tvCloudStorageTitle, tvCloudStorageUsage, tvCut, tvSetting1, tvSetting2, tvSetting3,
          tvSetting4, tvSetting5, tvSetting6, tvSetting7, tvSetting9, vCloudProgressFill, version);
    }
    // Resolves id, still set to the ID of the failed lookup, to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
