/*
 * Binds the side_bar_folder1 layout: a RelativeLayout root with a type image and a text view. The
 * inflate overloads both hand the new root to bind, which looks up iv_type and tv_content and
 * throws naming the first one absent. rlBg is not looked up but is the root itself, so it and
 * getRoot share one object.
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

public final class SideBarFolder1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final AppCompatTextView tvContent;

  private SideBarFolder1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivType,
      @NonNull RelativeLayout rlBg, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.rlBg = rlBg;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarFolder1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarFolder1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only governs the manual addView below; inflation itself never attaches, so
    // bind always sees the layout root. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.side_bar_folder1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarFolder1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      // Taken from the root with a cast rather than a lookup, so it leaves id unchanged, and a
      // root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlBg = (RelativeLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new SideBarFolder1Binding((RelativeLayout) rootView, ivType, rlBg, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
