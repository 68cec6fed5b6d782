/*
 * Binds a LinearLayout row holding one required text view, exposed as tvContent.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemVipFourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemVipFourBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment happens below on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_vip_four, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipFourBinding bind(@NonNull View rootView) {
    // With a single required child, no labeled block is needed: a failed lookup goes straight to
    // the error.
    int id = R.id.tv_content;
    AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      // getResourceName turns the integer ID into its package:type/name form for a readable
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a LinearLayout; any other root throws
    // ClassCastException.
    return new ItemVipFourBinding((LinearLayout) rootView, tvContent);
  }
}
