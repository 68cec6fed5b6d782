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
import com.bridebex.aicard.view.PrivacyTextView;
import com.bridebex.aicard.view.SMSEditText;

/**
 * A view binding class representing the layout file R.layout.activity_email_binding.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityEmailBindingBinding implements ViewBinding {
  /**
   * Root of activity_email_binding. The cast in bind requires it to be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final ClearEditText etEmail;

  public final SMSEditText etSms;

  public final AppCompatTextView tvErrorTip;

  public final PrivacyTextView tvPrivacy;

  public final AppCompatTextView tvRegister;

  /**
   * Reached only through bind, so all five views are present whenever an instance exists.
   */
  private ActivityEmailBindingBinding(LinearLayout rootView,
      ClearEditText etEmail, SMSEditText etSms,
      AppCompatTextView tvErrorTip, PrivacyTextView tvPrivacy,
      AppCompatTextView tvRegister) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etSms = etSms;
    this.tvErrorTip = tvErrorTip;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityEmailBindingBinding instance.
   */
  public static ActivityEmailBindingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityEmailBindingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false here lets bind receive the inflated view rather than the parent, while the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.activity_email_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityEmailBindingBinding instance.
   */
  public static ActivityEmailBindingBinding bind(View rootView) {
    int id;
    // The views are searched in this order. If several are absent, only the first absent one is
    // named.
    missingId: {
      id = R.id.et_email;
      ClearEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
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

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityEmailBindingBinding((LinearLayout) rootView, etEmail, etSms, tvErrorTip,
          tvPrivacy, tvRegister);
    }
    // For example, if et_email is found but et_sms is not, the message ends in
    // "com.bridebex.aicard:id/et_sms".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
