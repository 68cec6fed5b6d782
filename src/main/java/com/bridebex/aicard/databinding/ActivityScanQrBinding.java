/*
 * Binds the QR scan layout to a root LinearLayout plus three required children: a flashlight text
 * button, a FrameLayout and a TitleView. Both inflate overloads end in bind, which resolves the
 * children in declaration order. It throws a NullPointerException naming the first id it cannot
 * find, so only a complete set reaches the private constructor.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

public final class ActivityScanQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFlashlight;

  @NonNull
  public final FrameLayout frDb;

  @NonNull
  public final TitleView title;

  private ActivityScanQrBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFlashlight,
      @NonNull FrameLayout frDb, @NonNull TitleView title) {
    this.rootView = rootView;
    this.btnFlashlight = btnFlashlight;
    this.frDb = frDb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params during inflation. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_flashlight;
      TextView btnFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashlight == null) {
        break missingId;
      }

      id = R.id.fr_db;
      FrameLayout frDb = ViewBindings.findChildViewById(rootView, id);
      if (frDb == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element has
      // another type.
      return new ActivityScanQrBinding((LinearLayout) rootView, btnFlashlight, frDb, title);
    }
    // id still holds the value set just before the failed lookup, e.g. R.id.fr_db when the
    // flashlight button was found but the FrameLayout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
