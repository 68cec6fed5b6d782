/*
 * Binds the update_password_input layout: a LinearLayout root with a password EditText, an eye
 * ImageView and an rl_eye RelativeLayout. Both inflate overloads hand the root to bind, which
 * finds et_password, iv_eye and rl_eye in that order and throws for the first missing one. The ll
 * field is not looked up; it is the root itself.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class UpdatePasswordInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RelativeLayout rlEye;

  private UpdatePasswordInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
      @NonNull ImageView ivEye, @NonNull LinearLayout ll, @NonNull RelativeLayout rlEye) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.ivEye = ivEye;
    this.ll = ll;
    this.rlEye = rlEye;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; attaching is manual below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePasswordInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      // Cast from the root instead of found by id, so ll and getRoot() return the same
      // LinearLayout and id keeps iv_eye; a root of another type throws ClassCastException.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.rl_eye;
      RelativeLayout rlEye = ViewBindings.findChildViewById(rootView, id);
      if (rlEye == null) {
        break missingId;
      }

      // Reached only when et_password, iv_eye and rl_eye were all found.
      return new UpdatePasswordInputBinding((LinearLayout) rootView, etPassword, ivEye, ll, rlEye);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
