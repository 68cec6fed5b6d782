/*
 * Binds the popup_folder_layout layout: a LinearLayout root holding a RecyclerView, an ImageView
 * and a text view. inflate builds the tree and bind resolves the three children by id in a fixed
 * order, then calls the private constructor. A missing child stops bind with an exception naming
 * that id, so no holder is created with a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.popup_folder_layout}.
 */
public final class PopupFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RecyclerView found under id rv_folder.
   */
  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvSubmit;

  private PopupFolderLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvFolder,
      @NonNull ImageView tvClose, @NonNull AppCompatTextView tvSubmit) {
    this.rootView = rootView;
    this.rvFolder = rvFolder;
    this.tvClose = tvClose;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView after inflation so that bind sees the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.popup_folder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFolderLayoutBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Lookups run rv_folder, tv_close, tv_submit; id is set before each, so the first absent one
    // is what gets reported.
    missingId: {
      id = R.id.rv_folder;
      RecyclerView rvFolder = ViewBindings.findChildViewById(rootView, id);
      if (rvFolder == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // All three found; rootView must be a LinearLayout or the cast throws.
      return new PopupFolderLayoutBinding((LinearLayout) rootView, rvFolder, tvClose, tvSubmit);
    }
    // getResourceName gives the id's readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
