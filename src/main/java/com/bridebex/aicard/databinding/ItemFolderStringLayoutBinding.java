/*
 * Wraps the item_folder_string_layout layout, whose root is itself an AppCompatTextView. rootView
 * and tvContent are the same view, and bind only checks and casts it.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bridebex.aicard.R;

public final class ItemFolderStringLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemFolderStringLayoutBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderStringLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderStringLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so root is the text view. A true attachToParent then
    // calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_folder_string_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderStringLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatTextView. The same view then fills
    // both constructor arguments.
    AppCompatTextView tvContent = (AppCompatTextView) rootView;

    return new ItemFolderStringLayoutBinding((AppCompatTextView) rootView, tvContent);
  }
}
