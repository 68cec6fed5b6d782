/*
 * Binds the activity_main layout, whose top view is a ConstraintLayout holding a bottom navigation
 * view and a ViewPager2. inflate produces the view tree and hands it to bind. bind checks the root
 * type first, then looks up the two required children and builds a new instance. The root itself
 * fills both the private root field and the public main field.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.NavBottomView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NavBottomView navBottom;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull NavBottomView navBottom,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.main = main;
    this.navBottom = navBottom;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root pointing at the layout's top view, which bind then
    // casts and reuses.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on parent
      // unconditionally.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing-view check runs.
      ConstraintLayout cons = (ConstraintLayout) rootView;

      // Storing the ID before searching means a break leaves id on the first missing child,
      // nav_bottom before viewpager.
      id = R.id.nav_bottom;
      NavBottomView navBottom = ViewBindings.findChildViewById(rootView, id);
      if (navBottom == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The same ConstraintLayout instance is passed twice, so main and getRoot() always return
      // one object; main is never searched for among the children.
      return new ActivityMainBinding(cons, cons, navBottom, viewpager);
    }
    // The resource name replaces the raw integer in the message, naming the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
