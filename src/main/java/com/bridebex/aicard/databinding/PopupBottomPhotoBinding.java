/*
 * Exposes the popup_bottom_photo layout, a LinearLayout root with three text views, through public
 * final fields. The inflate overloads create the tree and call bind, which looks up each child in
 * a fixed order. It constructs the binding when all three exist and otherwise throws, naming the
 * first missing id.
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

/**
 * {@link ViewBinding} for {@link R.layout.popup_bottom_photo}.
 */
public final class PopupBottomPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvAlbum;

  @NonNull
  public final AppCompatTextView tvCamera;

  @NonNull
  public final AppCompatTextView tvCancel;

  /**
   * Private, so every instance comes from bind with all three views already verified non-null.
   */
  private PopupBottomPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvAlbum, @NonNull AppCompatTextView tvCamera,
      @NonNull AppCompatTextView tvCancel) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvCamera = tvCamera;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the popup root rather than parent. parent, when present,
    // only provides layout params.
    View root = inflater.inflate(R.layout.popup_bottom_photo, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomPhotoBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view. For
    // example, without tv_camera, tv_cancel is never looked up.
    missingId: {
      id = R.id.tv_album;
      AppCompatTextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      AppCompatTextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new PopupBottomPhotoBinding((LinearLayout) rootView, tvAlbum, tvCamera, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
