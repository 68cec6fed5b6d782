/*
 * Binds the side_bar_line layout, whose root is a single view with no children looked up. bind
 * reuses that root as vLine, so there is nothing to find and no missing-id error.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bridebex.aicard.R;

public final class SideBarLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View vLine;

  private SideBarLineBinding(@NonNull View rootView, @NonNull View vLine) {
    this.rootView = rootView;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.side_bar_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarLineBinding bind(@NonNull View rootView) {
    // The only failure bind checks for is a null root, reported as NullPointerException with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // vLine and getRoot() return the same view.
    View vLine = rootView;

    return new SideBarLineBinding(rootView, vLine);
  }
}
