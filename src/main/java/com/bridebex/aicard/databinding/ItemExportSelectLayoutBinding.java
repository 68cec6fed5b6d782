/*
 * Wraps the item_export_select_layout layout, whose root is itself an AppCompatTextView, so there
 * are no children to look up, and rootView and tvContent point to the same view.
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

public final class ItemExportSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemExportSelectLayoutBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemExportSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExportSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so root is the text view itself. A true
    // attachToParent then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_export_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExportSelectLayoutBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView rather than later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatTextView.
    AppCompatTextView tvContent = (AppCompatTextView) rootView;

    return new ItemExportSelectLayoutBinding((AppCompatTextView) rootView, tvContent);
  }
}
