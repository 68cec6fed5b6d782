/*
 * Gives typed access to the item_folder_layout layout: a RelativeLayout root with a select image
 * and a content text view. inflate builds the tree and passes it to bind, which finds the two
 * children by id and fails on the first one that is absent.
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

public final class ItemFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  /**
   * Refers to the same RelativeLayout as rootView, so getRoot and rlBg return one object.
   */
  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemFolderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelect,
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
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so root is always the item. A true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // The background view is the root itself, and findChildViewById searches only below the
      // root, so it is taken by cast rather than by id.
      RelativeLayout rlBg = (RelativeLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemFolderLayoutBinding((RelativeLayout) rootView, ivSelect, rlBg, tvContent);
    }
    // id holds R.id.iv_select or R.id.tv_content, whichever lookup failed first. The cast of the
    // root sets no id because it cannot break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
