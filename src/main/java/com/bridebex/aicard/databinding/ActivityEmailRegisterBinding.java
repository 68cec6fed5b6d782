/*
 * Maps the activity_email_register layout onto typed fields. inflate loads the layout and passes
 * its root to bind, which finds six child views by ID and stores them with the root LinearLayout.
 * Screens then reach the email, password and SMS inputs, the error tip, the privacy text and the
 * register view through the public fields, and put getRoot on screen. If any ID is absent, bind
 * throws instead of returning, so a built instance never holds a null view.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.ClearEditText;
import com.bridebex.aicard.view.PasswordEditText;
import com.bridebex.aicard.view.PrivacyTextView;
import com.bridebex.aicard.view.SMSEditText;

public final class ActivityEmailRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etEmail;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final SMSEditText etSms;

  @NonNull
  public final AppCompatTextView tvErrorTip;

  @NonNull
  public final PrivacyTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvRegister;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after all six lookups
   * have returned a view.
   */
  private ActivityEmailRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etEmail, @NonNull PasswordEditText etPassword,
      @NonNull SMSEditText etSms, @NonNull AppCompatTextView tvErrorTip,
      @NonNull PrivacyTextView tvPrivacy, @NonNull AppCompatTextView tvRegister) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etSms = etSms;
    this.tvErrorTip = tvErrorTip;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, and that
    // root is what bind must receive. A given parent still supplies layout params. Attaching is
    // done by hand on the next line, which needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_email_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it on the first ID not found. For example,
    // with et_email and et_password present but et_sms absent, the third break leaves id at
    // R.id.et_sms.
    missingId: {
      id = R.id.et_email;
      ClearEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_sms;
      SMSEditText etSms = ViewBindings.findChildViewById(rootView, id);
      if (etSms == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      AppCompatTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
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

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityEmailRegisterBinding((LinearLayout) rootView, etEmail, etPassword, etSms,
          tvErrorTip, tvPrivacy, tvRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
