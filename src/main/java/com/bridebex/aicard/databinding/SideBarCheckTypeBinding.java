/*
 * Binds the side_bar_check_type layout, whose RelativeLayout root carries an image and a text
 * view. Both inflate methods end in bind, which finds iv_select and tv_content by id and fails on
 * the first one missing. The root is reused as rlBg, so rlBg and getRoot return the same view.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class SideBarCheckTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final AppCompatTextView tvContent;

  private SideBarCheckTypeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelect,
      @NonNull RelativeLayout rlBg, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.rlBg = rlBg;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarCheckTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarCheckTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; when attachToParent is true
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.side_bar_check_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarCheckTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // No lookup here: rlBg is the root view itself, so id is not changed and this step cannot
      // break out, but a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlBg = (RelativeLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new SideBarCheckTypeBinding((RelativeLayout) rootView, ivSelect, rlBg, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
