/*
 * Maps the activity_logout_step_one layout onto fields: an ImageView iv_check, a TitleView title
 * and a text view tv_next under a root LinearLayout. inflate loads the layout and hands its root
 * to bind, which finds the three children in that order. bind throws on the first one missing, so
 * only a complete binding is ever returned.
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
import com.bridebex.aicard.view.TitleView;

public final class ActivityLogoutStepOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain ImageView rather than an AppCompat one; bind looks it up with this type.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvNext;

  private ActivityLogoutStepOneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck,
      @NonNull TitleView title, @NonNull AppCompatTextView tvNext) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.title = title;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets its root. It is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_logout_step_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutStepOneBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the current lookup, so a break hands the failing ID to getResourceName below. For
    // example, if title is absent, the break after the second lookup reports title.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLogoutStepOneBinding((LinearLayout) rootView, ivCheck, title, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
