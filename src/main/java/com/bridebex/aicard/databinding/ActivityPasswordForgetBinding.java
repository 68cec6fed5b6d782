/*
 * Binds the activity_password_forget layout to an email field, a password field and a privacy text
 * view. inflate builds the view tree and passes it to bind, which finds the three required
 * children by ID and returns a new instance holding them. The password field is typed only as
 * EditText, so any EditText subclass under that ID binds. bind throws if any required ID is
 * absent.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.ClearEditText;
import com.bridebex.aicard.view.PrivacyTextView;

public final class ActivityPasswordForgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final PrivacyTextView tvPrivacy;

  private ActivityPasswordForgetBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etEmail, @NonNull EditText etPassword,
      @NonNull PrivacyTextView tvPrivacy) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that root is the layout's top view; the parent, if any,
    // only contributes layout params.
    View root = inflater.inflate(R.layout.activity_password_forget, parent, false);
    if (attachToParent) {
      // addView is called without a null check, so true with a null parent is not supported.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordForgetBinding bind(@NonNull View rootView) {
    int id;
    // Writing each ID before its search lets a break leave id on the first view not found, in the
    // order et_email, et_password, tv_privacy.
    missingId: {
      id = R.id.et_email;
      // The found view is cast to the declared type, so a view of another class under this ID
      // fails with ClassCastException instead of the missing-view error.
      ClearEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      PrivacyTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityPasswordForgetBinding((LinearLayout) rootView, etEmail, etPassword,
          tvPrivacy);
    }
    // The numeric ID becomes its package:type/entry name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
