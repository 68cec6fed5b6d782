/*
 * Maps the activity_guide_3 layout onto fields: a button with ID enter, an image view img and a
 * text view tips, all under a ConstraintLayout root. inflate loads the layout and passes its root
 * to bind, which checks the three IDs in that order and throws on the first one missing. Only a
 * fully populated binding is ever returned.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivityGuide3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton enter;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView tips;

  /**
   * Private; bind calls it only once enter, img and tips have all been found.
   */
  private ActivityGuide3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton enter, @NonNull AppCompatImageView img,
      @NonNull AppCompatTextView tips) {
    this.rootView = rootView;
    this.enter = enter;
    this.img = img;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuide3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuide3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind sees its root. When attachToParent is true,
    // the root is then added to parent by hand.
    View root = inflater.inflate(R.layout.activity_guide_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuide3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order is enter, img, tips. If only tips is missing, the first two lookups succeed and
    // the third break leaves id at R.id.tips, which is the ID the message reports.
    missingId: {
      id = R.id.enter;
      AppCompatButton enter = ViewBindings.findChildViewById(rootView, id);
      if (enter == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityGuide3Binding((ConstraintLayout) rootView, enter, img, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
