/*
 * Binds the sign-in method layout, exposing two LinearLayouts, a TitleView, two text views and a
 * divider view as final fields over a LinearLayout root. Inflating through either overload and
 * binding an existing root both run through bind. bind checks the six children one by one and
 * stops at the first absent id with a NullPointerException carrying its resource name, so
 * instances exist only with every field non-null.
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
import com.bridebex.aicard.view.TitleView;

public final class ActivitySigninMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGoogle;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final View vChangePasswordDivider;

  /**
   * Only bind calls this, after all six lookups succeed.
   */
  private ActivitySigninMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llGoogle, @NonNull LinearLayout llName, @NonNull TitleView title,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2,
      @NonNull View vChangePasswordDivider) {
    this.rootView = rootView;
    this.llGoogle = llGoogle;
    this.llName = llName;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.vChangePasswordDivider = vChangePasswordDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigninMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params; the caller is responsible for
    // attaching getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigninMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the view detached while still letting parent size
    // its layout params. The explicit addView then attaches it when asked, and throws
    // NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.activity_signin_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigninMethodBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_google;
      LinearLayout llGoogle = ViewBindings.findChildViewById(rootView, id);
      if (llGoogle == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.v_change_password_divider;
      View vChangePasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (vChangePasswordDivider == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the bound root is any other view
      // type.
      return new ActivitySigninMethodBinding((LinearLayout) rootView, llGoogle, llName, title, tv1,
          tv2, vChangePasswordDivider);
    }
    // On a break, id names the first missing child; with tv1 present and tv2 absent, the message
    // carries the resource name of R.id.tv2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
