/*
 * Maps the activity_guide_2 layout onto fields. inflate loads it, bind finds the image view img
 * and the text view tips under the ConstraintLayout root, and the instance exposes them as public
 * fields. It matches ActivityGuide1Binding in shape, but it inflates and checks its own layout
 * resource.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivityGuide2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView tips;

  private ActivityGuide2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView img, @NonNull AppCompatTextView tips) {
    this.rootView = rootView;
    this.img = img;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves placement and layout params to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root for bind. parent is touched only when
    // attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.activity_guide_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuide2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup overwrites id before searching, so a break carries the ID that failed, either
    // img or tips, to the message below.
    missingId: {
      id = R.id.img;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      return new ActivityGuide2Binding((ConstraintLayout) rootView, img, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name of the first child not found. A layout edit that
    // drops img or tips therefore fails here, at bind time, rather than later when a field is
    // used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
