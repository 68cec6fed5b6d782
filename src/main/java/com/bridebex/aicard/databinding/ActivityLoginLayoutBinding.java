/*
 * Maps the activity_login_layout layout onto typed fields. inflate loads it and passes the root to
 * bind, which finds nine child views by ID and stores them with the root LinearLayout. Of these,
 * two are RelativeLayout containers, one is a LinearLayout, five are AppCompatTextView and one is
 * a PrivacyTextView. Screens reach the containers and text views through the public fields and put
 * getRoot on screen. bind throws on the first missing ID, so a returned binding has every field
 * set.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.PrivacyTextView;

public final class ActivityLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlEmail;

  /**
   * Typed as LinearLayout, unlike the RelativeLayout fields on either side; bind looks it up with
   * that type under the ID rl_g_a.
   */
  @NonNull
  public final LinearLayout rlGA;

  @NonNull
  public final RelativeLayout rlWechat;

  @NonNull
  public final AppCompatTextView tvApple;

  @NonNull
  public final AppCompatTextView tvBrandCn;

  @NonNull
  public final AppCompatTextView tvGoogle;

  @NonNull
  public final AppCompatTextView tvLoginType;

  @NonNull
  public final PrivacyTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvRegister;

  /**
   * Private, and called only from bind after all nine lookups succeeded, so each argument is
   * non-null.
   */
  private ActivityLoginLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlEmail, @NonNull LinearLayout rlGA, @NonNull RelativeLayout rlWechat,
      @NonNull AppCompatTextView tvApple, @NonNull AppCompatTextView tvBrandCn,
      @NonNull AppCompatTextView tvGoogle, @NonNull AppCompatTextView tvLoginType,
      @NonNull PrivacyTextView tvPrivacy, @NonNull AppCompatTextView tvRegister) {
    this.rootView = rootView;
    this.rlEmail = rlEmail;
    this.rlGA = rlGA;
    this.rlWechat = rlWechat;
    this.tvApple = tvApple;
    this.tvBrandCn = tvBrandCn;
    this.tvGoogle = tvGoogle;
    this.tvLoginType = tvLoginType;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's own root, which bind needs. parent,
    // when given, still supplies layout params, and the addView below requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The nine IDs are checked in field order, and the first null stops the block. For example, a
    // layout that lacks tv_apple and tv_privacy is reported as missing tv_apple, the fourth
    // lookup, and tv_privacy is never searched for.
    missingId: {
      id = R.id.rl_email;
      RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlEmail == null) {
        break missingId;
      }

      // The view found here is assigned to a LinearLayout variable, so a different view type under
      // this ID fails as a cast, not as a missing view.
      id = R.id.rl_g_a;
      LinearLayout rlGA = ViewBindings.findChildViewById(rootView, id);
      if (rlGA == null) {
        break missingId;
      }

      id = R.id.rl_wechat;
      RelativeLayout rlWechat = ViewBindings.findChildViewById(rootView, id);
      if (rlWechat == null) {
        break missingId;
      }

      id = R.id.tv_apple;
      AppCompatTextView tvApple = ViewBindings.findChildViewById(rootView, id);
      if (tvApple == null) {
        break missingId;
      }

      id = R.id.tv_brand_cn;
      AppCompatTextView tvBrandCn = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandCn == null) {
        break missingId;
      }

      id = R.id.tv_google;
      AppCompatTextView tvGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogle == null) {
        break missingId;
      }

      id = R.id.tv_login_type;
      AppCompatTextView tvLoginType = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginType == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      PrivacyTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_register;
      AppCompatTextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLoginLayoutBinding((LinearLayout) rootView, rlEmail, rlGA, rlWechat,
          tvApple, tvBrandCn, tvGoogle, tvLoginType, tvPrivacy, tvRegister);
    }
    // Reached only by a break. The message gives the full resource name of the ID left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
