/*
 * Binds the side_bar_search layout, whose root is itself an AppCompatEditText. bind does no id
 * lookups: it casts the root and stores it twice, so sidebarSearch and getRoot() are one object.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.bridebex.aicard.R;

public final class SideBarSearchBinding implements ViewBinding {
  @NonNull
  private final AppCompatEditText rootView;

  @NonNull
  public final AppCompatEditText sidebarSearch;

  private SideBarSearchBinding(@NonNull AppCompatEditText rootView,
      @NonNull AppCompatEditText sidebarSearch) {
    this.rootView = rootView;
    this.sidebarSearch = sidebarSearch;
  }

  @Override
  @NonNull
  public AppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.side_bar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarSearchBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an AppCompatEditText, for example when
    // the layout's root tag changes.
    AppCompatEditText sidebarSearch = (AppCompatEditText) rootView;

    return new SideBarSearchBinding((AppCompatEditText) rootView, sidebarSearch);
  }
}
