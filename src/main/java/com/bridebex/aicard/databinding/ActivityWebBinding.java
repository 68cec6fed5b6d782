/*
 * Gives typed access to the activity_web layout: a ConstraintLayout root holding a TitleView and a
 * WebView. Both inflate overloads inflate that layout and pass the root to bind, which looks up
 * both children and either builds the binding or throws, naming the first absent ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleView title;

  @NonNull
  public final WebView wbView;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull TitleView title,
      @NonNull WebView wbView) {
    this.rootView = rootView;
    this.title = title;
    this.wbView = wbView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; with a parent given, it only shapes layout params, and
    // attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // title is checked before wb_view, so when both are absent the message names title; id is set
    // before each lookup so it holds the ID that failed.
    missingId: {
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wb_view;
      WebView wbView = ViewBindings.findChildViewById(rootView, id);
      if (wbView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ActivityWebBinding((ConstraintLayout) rootView, title, wbView);
    }
    // The message gives the ID in package:type/entry form, e.g. ending in <package>:id/wb_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
