/*
 * Binds the side_bar_folder2 layout: a RelativeLayout root holding two images, a nested
 * RelativeLayout and a text view. Inflating through either overload ends in bind, which fetches
 * iv_more, iv_select, rl_more and tv_content in that order and throws for the first one it cannot
 * find. The root doubles as rlBg, so no lookup is made for it.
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

public final class SideBarFolder2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final AppCompatTextView tvContent;

  private SideBarFolder2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMore,
      @NonNull ImageView ivSelect, @NonNull RelativeLayout rlBg,
      @NonNull RelativeLayout rlMore, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.rlBg = rlBg;
    this.rlMore = rlMore;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideBarFolder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideBarFolder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches; attaching is done here by
    // hand so bind gets the layout root. Requesting attachment with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.side_bar_folder2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideBarFolder2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    // Order matters for the error: with iv_more present and iv_select missing, the message names
    // iv_select, and rl_more and tv_content are not checked.
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // rlBg is the root cast, not a lookup, so it needs no id and cannot break out of the block.
      RelativeLayout rlBg = (RelativeLayout) rootView;

      id = R.id.rl_more;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // All five view fields are non-null here, and rlBg and the root argument are the same
      // object.
      return new SideBarFolder2Binding((RelativeLayout) rootView, ivMore, ivSelect, rlBg, rlMore,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
