/*
 * Binds layout popup_bottom_apple: a LinearLayout root whose two required children are an
 * ImageView with id tv_close and an AppCompatTextView with id tv_login. The inflate overloads
 * create the tree and defer to bind, which returns a holder only if both children are found and
 * otherwise throws with the first missing id.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class PopupBottomAppleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView despite the tv prefix, so text setters are not available on it.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvLogin;

  private PopupBottomAppleBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvLogin) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomAppleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root's layout_ attributes are not applied when there is no parent to generate layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomAppleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the returned root the popup's own view; with
    // attachToParent true, parent has to be non-null.
    View root = inflater.inflate(R.layout.popup_bottom_apple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomAppleBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // tv_close is checked before tv_login, so when both are missing the error reports tv_close.
      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_login;
      AppCompatTextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new PopupBottomAppleBinding((LinearLayout) rootView, tvClose, tvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
