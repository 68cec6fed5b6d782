/*
 * Binds the splash layout, a FrameLayout root holding a background ImageView and a text view, to
 * typed fields. Both inflate overloads hand their root to bind, which requires both children and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgSplash;

  @NonNull
  public final AppCompatTextView tvBrandCn;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgSplash,
      @NonNull AppCompatTextView tvBrandCn) {
    this.rootView = rootView;
    this.bgSplash = bgSplash;
    this.tvBrandCn = tvBrandCn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; attaching, if requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bg_splash;
      ImageView bgSplash = ViewBindings.findChildViewById(rootView, id);
      if (bgSplash == null) {
        break missingId;
      }

      id = R.id.tv_brand_cn;
      AppCompatTextView tvBrandCn = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandCn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose top element has another type throws
      // ClassCastException here.
      return new ActivitySplashBinding((FrameLayout) rootView, bgSplash, tvBrandCn);
    }
    // With bg_splash found and tv_brand_cn missing, id is R.id.tv_brand_cn when control arrives
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
