/*
 * Binds view_password_input, a LinearLayout root containing an EditText, an ImageView and a
 * RelativeLayout, to final fields. bind looks up the three children by id and throws on the first
 * one missing. ll is the root view cast to LinearLayout, so ll and getRoot return the same object.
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

public final class ViewPasswordInputBinding implements ViewBinding {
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

  private ViewPasswordInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassword,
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
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params; attaching follows when asked
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPasswordInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when every child is missing the error names et_password.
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

      // No lookup and no null check here because the root is always present, though the cast fails
      // with ClassCastException on a root of another type.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.rl_eye;
      RelativeLayout rlEye = ViewBindings.findChildViewById(rootView, id);
      if (rlEye == null) {
        break missingId;
      }

      return new ViewPasswordInputBinding((LinearLayout) rootView, etPassword, ivEye, ll, rlEye);
    }
    // Reached only by a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
