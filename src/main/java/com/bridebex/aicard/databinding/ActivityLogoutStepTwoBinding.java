/*
 * Binds the activity_logout_step_two layout to a list view, a title view and a next control. Both
 * inflate overloads end in bind, which finds the three required children by ID and returns a new
 * instance. bind throws when any of them is absent.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

public final class ActivityLogoutStepTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvChoices;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvNext;

  private ActivityLogoutStepTwoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvChoices, @NonNull TitleView title,
      @NonNull AppCompatTextView tvNext) {
    this.rootView = rootView;
    this.rvChoices = rvChoices;
    this.title = title;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, which keeps the returned view as the layout's top view; the
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_logout_step_two, parent, false);
    // This branch calls addView on parent without a null check, so passing true with a null parent
    // is not supported.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutStepTwoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break leaves it on the first ID that was not
    // found, in the order rv_choices, title, tv_next.
    missingId: {
      id = R.id.rv_choices;
      RecyclerView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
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

      // The root is cast to LinearLayout; a layout with a different top view type throws
      // ClassCastException here.
      return new ActivityLogoutStepTwoBinding((LinearLayout) rootView, rvChoices, title, tvNext);
    }
    // The numeric ID is resolved to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
