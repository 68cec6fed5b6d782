/*
 * Binds a layout whose only view is a single text view, so the binding's root and its tvContent
 * field are the same AppCompatTextView.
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

public final class ItemVipBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemVipBottomLayoutBinding(@NonNull AppCompatTextView rootView,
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
  public static ItemVipBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent layout params apply; addView follows only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_vip_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipBottomLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path; the only failure checked here is a null
    // root, reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is used directly as tvContent; a root of any other view type throws
    // ClassCastException on this cast.
    AppCompatTextView tvContent = (AppCompatTextView) rootView;

    return new ItemVipBottomLayoutBinding((AppCompatTextView) rootView, tvContent);
  }
}
