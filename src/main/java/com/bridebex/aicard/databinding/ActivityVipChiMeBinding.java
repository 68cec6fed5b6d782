/*
 * Gives typed access to the views of the activity_vip_chi_me layout: a LinearLayout root and
 * twenty-three named views, including four RecyclerViews, nested layouts and many text views. Both
 * inflate overloads inflate that layout and pass the root to bind. bind checks each child by ID in
 * a fixed order and builds the binding only if every one is found, otherwise it throws with the
 * name of the first absent ID. The root also has its own ID, so it is exposed both through getRoot
 * and through the field main.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivityVipChiMeBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot and the field main return this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name repeats its layout ID, R.id.appCompatTextView, rather than describing the view.
   */
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView buy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutPaymentContact;

  @NonNull
  public final ConstraintLayout layoutPurchaseInfo;

  @NonNull
  public final LinearLayout llBasics;

  @NonNull
  public final LinearLayout llVipRights;

  @NonNull
  public final ImageView logo;

  /**
   * Not looked up like the other fields: bind assigns it straight from the root view, so main and
   * getRoot() are the same object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final AppCompatTextView phone;

  @NonNull
  public final RecyclerView rvBasics;

  @NonNull
  public final RecyclerView rvCloudStorage;

  @NonNull
  public final RecyclerView rvPrice;

  @NonNull
  public final RecyclerView rvVipRights;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final ConstraintLayout topCons;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCloudStorageTitle;

  @NonNull
  public final TextView tvOnlineService;

  @NonNull
  public final TextView tvPaymentContact;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final AppCompatTextView tvRemainingTime;

  @NonNull
  public final TextView tvTranscriptionTopupTitle;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private ActivityVipChiMeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView buy,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutPaymentContact,
      @NonNull ConstraintLayout layoutPurchaseInfo, @NonNull LinearLayout llBasics,
      @NonNull LinearLayout llVipRights, @NonNull ImageView logo, @NonNull LinearLayout main,
      @NonNull AppCompatTextView phone, @NonNull RecyclerView rvBasics,
      @NonNull RecyclerView rvCloudStorage, @NonNull RecyclerView rvPrice,
      @NonNull RecyclerView rvVipRights, @NonNull AppCompatTextView tips,
      @NonNull ConstraintLayout topCons, @NonNull TextView tvAgreement,
      @NonNull TextView tvCloudStorageTitle, @NonNull TextView tvOnlineService,
      @NonNull TextView tvPaymentContact, @NonNull TextView tvPrice,
      @NonNull AppCompatTextView tvRemainingTime, @NonNull TextView tvTranscriptionTopupTitle) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.buy = buy;
    this.ivBack = ivBack;
    this.layoutPaymentContact = layoutPaymentContact;
    this.layoutPurchaseInfo = layoutPurchaseInfo;
    this.llBasics = llBasics;
    this.llVipRights = llVipRights;
    this.logo = logo;
    this.main = main;
    this.phone = phone;
    this.rvBasics = rvBasics;
    this.rvCloudStorage = rvCloudStorage;
    this.rvPrice = rvPrice;
    this.rvVipRights = rvVipRights;
    this.tips = tips;
    this.topCons = topCons;
    this.tvAgreement = tvAgreement;
    this.tvCloudStorageTitle = tvCloudStorageTitle;
    this.tvOnlineService = tvOnlineService;
    this.tvPaymentContact = tvPaymentContact;
    this.tvPrice = tvPrice;
    this.tvRemainingTime = tvRemainingTime;
    this.tvTranscriptionTopupTitle = tvTranscriptionTopupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same reference as the field main, since bind fills both from rootView.
    return rootView;
  }

  @NonNull
  public static ActivityVipChiMeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipChiMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent, if given, is used only for layout params;
    // attachToParent true with a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.activity_vip_chi_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipChiMeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the lookup that failed; with logo
    // present but phone absent, id ends as R.id.phone.
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.buy;
      AppCompatTextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_payment_contact;
      LinearLayout layoutPaymentContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentContact == null) {
        break missingId;
      }

      id = R.id.layout_purchase_info;
      ConstraintLayout layoutPurchaseInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseInfo == null) {
        break missingId;
      }

      id = R.id.ll_basics;
      LinearLayout llBasics = ViewBindings.findChildViewById(rootView, id);
      if (llBasics == null) {
        break missingId;
      }

      id = R.id.ll_vip_rights;
      LinearLayout llVipRights = ViewBindings.findChildViewById(rootView, id);
      if (llVipRights == null) {
        break missingId;
      }

      // The lookup of R.id.main would come between logo and phone in this order, but it is handled
      // by the cast below instead.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root's children, so the root's own ID would
      // never be found that way; the root is cast directly, and a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.phone;
      AppCompatTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.rv_basics;
      RecyclerView rvBasics = ViewBindings.findChildViewById(rootView, id);
      if (rvBasics == null) {
        break missingId;
      }

      id = R.id.rv_cloud_storage;
      RecyclerView rvCloudStorage = ViewBindings.findChildViewById(rootView, id);
      if (rvCloudStorage == null) {
        break missingId;
      }

      id = R.id.rv_price;
      RecyclerView rvPrice = ViewBindings.findChildViewById(rootView, id);
      if (rvPrice == null) {
        break missingId;
      }

      id = R.id.rv_vip_rights;
      RecyclerView rvVipRights = ViewBindings.findChildViewById(rootView, id);
      if (rvVipRights == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.top_cons;
      ConstraintLayout topCons = ViewBindings.findChildViewById(rootView, id);
      if (topCons == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_cloud_storage_title;
      TextView tvCloudStorageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudStorageTitle == null) {
        break missingId;
      }

      id = R.id.tv_online_service;
      TextView tvOnlineService = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineService == null) {
        break missingId;
      }

      id = R.id.tv_payment_contact;
      TextView tvPaymentContact = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentContact == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_remaining_time;
      AppCompatTextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_transcription_topup_title;
      TextView tvTranscriptionTopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscriptionTopupTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; rootView is cast again for the root field, so
      // rootView and main hold the same view.
      return new ActivityVipChiMeBinding((LinearLayout) rootView, appCompatTextView, buy, ivBack,
          layoutPaymentContact, layoutPurchaseInfo, llBasics, llVipRights, logo, main, phone,
          rvBasics, rvCloudStorage, rvPrice, rvVipRights, tips, topCons, tvAgreement,
          tvCloudStorageTitle, tvOnlineService, tvPaymentContact, tvPrice, tvRemainingTime,
          tvTranscriptionTopupTitle);
    }
    // getResourceName yields package:type/entry, so a layout lacking tv_price gives "Missing
    // required view with ID: <package>:id/tv_price".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any partial binding, so no instance ever exists with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
