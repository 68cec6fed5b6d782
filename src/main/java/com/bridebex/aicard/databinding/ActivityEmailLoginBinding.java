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

/**
 * A view binding class representing the layout file R.layout.activity_email_login.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityEmailLoginBinding implements ViewBinding {
  /**
   * Root of activity_email_login. It must be a LinearLayout, because of the cast in bind.
   */
  private final LinearLayout rootView;

  public final ClearEditText etEmail;

  public final PasswordEditText etPassword;

  public final AppCompatTextView tvErrorTip;

  public final AppCompatTextView tvForget;

  public final AppCompatTextView tvLogin;

  public final PrivacyTextView tvPrivacy;

  public final AppCompatTextView tvRegister;

  /**
   * Only bind constructs this, after all seven views were found, so every public field is
   * non-null.
   */
  private ActivityEmailLoginBinding(LinearLayout rootView, ClearEditText etEmail,
      PasswordEditText etPassword, AppCompatTextView tvErrorTip,
      AppCompatTextView tvForget, AppCompatTextView tvLogin,
      PrivacyTextView tvPrivacy, AppCompatTextView tvRegister) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvErrorTip = tvErrorTip;
    this.tvForget = tvForget;
    this.tvLogin = tvLogin;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityEmailLoginBinding instance.
   */
  public static ActivityEmailLoginBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied until the caller places it
    // in a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityEmailLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while false keeps the return value the inflated view that
    // bind expects.
    View root = inflater.inflate(R.layout.activity_email_login, parent, false);
    // attachToParent true with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityEmailLoginBinding instance.
   */
  public static ActivityEmailLoginBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block. id still holds that lookup's ID, which the
    // exception below reports.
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

      id = R.id.tv_error_tip;
      AppCompatTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      AppCompatTextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_login;
      AppCompatTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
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

      // ClassCastException results if rootView is not a LinearLayout.
      return new ActivityEmailLoginBinding((LinearLayout) rootView, etEmail, etPassword, tvErrorTip,
          tvForget, tvLogin, tvPrivacy, tvRegister);
    }
    // For example, if tv_login and tv_register are both absent, only
    // "com.bridebex.aicard:id/tv_login" appears, since tv_login is searched before tv_register.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
