/*
 * Wraps the fragment_details1 layout as a LinearLayout and exposes only that root, through
 * getRoot. The inflate overloads create the tree and pass it to bind, which checks for null and
 * casts.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.fragment_details1}.
 */
public final class FragmentDetails1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDetails1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetails1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetails1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the returned view is the layout root, which bind casts. parent is
    // attached manually below when asked.
    View root = inflater.inflate(R.layout.fragment_details1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetails1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new FragmentDetails1Binding((LinearLayout) rootView);
  }
}
