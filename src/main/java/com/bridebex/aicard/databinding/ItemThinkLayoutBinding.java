/*
 * Binds the thinking row layout, a LinearLayout holding a loading image and a content text view,
 * to typed fields. Both inflate overloads end in bind, which resolves the two children by ID and
 * throws an error naming the first one that is absent.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemThinkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemThinkLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLoading,
      @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThinkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThinkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent layout params still apply; the manual addView below runs
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_think_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThinkLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // findChildViewById searches the root's children and not the root itself, so iv_loading must
      // sit below the LinearLayout.
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemThinkLayoutBinding((LinearLayout) rootView, ivLoading, tvContent);
    }
    // Reached only by a break; id still holds the ID whose lookup returned null, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
