/*
 * Wraps the zxing_camera layout, a FrameLayout root holding one SurfaceView, in typed fields.
 * Callers either inflate the layout, optionally attach it to a parent, and then bind it, or bind a
 * view they already have. Binding looks the surface view up by ID and throws if it is absent.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ZxingCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView zxingSurfaceView;

  private ZxingCameraBinding(@NonNull FrameLayout rootView,
      @NonNull SurfaceView zxingSurfaceView) {
    this.rootView = rootView;
    this.zxingSurfaceView = zxingSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZxingCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZxingCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the view is added by hand below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.zxing_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZxingCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.zxing_surface_view;
      SurfaceView zxingSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (zxingSurfaceView == null) {
        // Jumps past the return to the error path, with id still holding the ID that was not
        // found.
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout, or it throws ClassCastException.
      return new ZxingCameraBinding((FrameLayout) rootView, zxingSurfaceView);
    }
    // Turns the numeric ID into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
