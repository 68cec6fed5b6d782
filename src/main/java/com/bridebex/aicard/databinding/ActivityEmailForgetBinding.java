package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.ClearEditText;
import com.bridebex.aicard.view.PasswordEditText;
import com.bridebex.aicard.view.PrivacyTextView;
import com.bridebex.aicard.view.SMSEditText;

/**
 * A view binding class representing the layout file R.layout.activity_email_forget.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityEmailForgetBinding implements ViewBinding {
  /**
   * Root of activity_email_forget. bind casts the root to LinearLayout.
   */
  private final LinearLayout rootView;

  public final ClearEditText etEmail;

  public final PasswordEditText etPassword;

  public final SMSEditText etSms;

  public final AppCompatTextView tvConfirm;

  public final AppCompatTextView tvErrorTip;

  public final PrivacyTextView tvPrivacy;

  /**
   * Private: bind checks all six views for null before calling this, so callers can use every
   * field without a null check.
   */
  private ActivityEmailForgetBinding(LinearLayout rootView,
      ClearEditText etEmail, PasswordEditText etPassword,
      SMSEditText etSms, AppCompatTextView tvConfirm,
      AppCompatTextView tvErrorTip, PrivacyTextView tvPrivacy) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etSms = etSms;
    this.tvConfirm = tvConfirm;
    this.tvErrorTip = tvErrorTip;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityEmailForgetBinding instance.
   */
  public static ActivityEmailForgetBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root keeps no layout params from a container until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityEmailForgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email_forget, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityEmailForgetBinding instance.
   */
  public static ActivityEmailForgetBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that returned null.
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

      id = R.id.tv_confirm;
      AppCompatTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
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

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityEmailForgetBinding((LinearLayout) rootView, etEmail, etPassword, etSms,
          tvConfirm, tvErrorTip, tvPrivacy);
    }
    // For example, if tv_confirm and tv_privacy are both missing, only
    // "com.bridebex.aicard:id/tv_confirm" is reported, because tv_confirm is searched first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
