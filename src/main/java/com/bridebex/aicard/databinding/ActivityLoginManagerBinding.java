/*
 * Maps the activity_login_manager layout onto typed fields. inflate loads the layout and passes
 * its root to bind, which finds a LinearLayout, a TitleView and three text views by ID and keeps
 * them with the root LinearLayout. The public fields give screens those views, and getRoot gives
 * the view to display. Any ID missing from the layout makes bind throw, so no field of a returned
 * instance is null.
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

public final class ActivityLoginManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvExit;

  @NonNull
  public final AppCompatTextView tvSignIn;

  @NonNull
  public final AppCompatTextView tvSignInTime;

  /**
   * Only bind builds an instance, after all five lookups have returned a view.
   */
  private ActivityLoginManagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llName, @NonNull TitleView title, @NonNull AppCompatTextView tvExit,
      @NonNull AppCompatTextView tvSignIn, @NonNull AppCompatTextView tvSignInTime) {
    this.rootView = rootView;
    this.llName = llName;
    this.title = title;
    this.tvExit = tvExit;
    this.tvSignIn = tvSignIn;
    this.tvSignInTime = tvSignInTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root rather than parent. Attaching is then done by
    // hand, only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_login_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginManagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run as ll_name, title, tv_exit, tv_sign_in, tv_sign_in_time. For example, if only
    // tv_sign_in_time is absent, four lookups pass and the fifth break reports tv_sign_in_time.
    missingId: {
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

      id = R.id.tv_exit;
      AppCompatTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      AppCompatTextView tvSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_sign_in_time;
      AppCompatTextView tvSignInTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLoginManagerBinding((LinearLayout) rootView, llName, title, tvExit,
          tvSignIn, tvSignInTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
