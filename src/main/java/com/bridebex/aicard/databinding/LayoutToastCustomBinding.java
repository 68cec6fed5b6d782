/*
 * Gives typed access to layout layout_toast_custom, a LinearLayout root holding one required
 * TextView with id tv_toast_message. Either inflate overload builds the tree and passes it to
 * bind, which checks for that one child and wraps it together with the root.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class LayoutToastCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToastMessage;

  private LayoutToastCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvToastMessage) {
    this.rootView = rootView;
    this.tvToastMessage = tvToastMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root without parent-derived layout params until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only shapes layout params here; with attachToParent true it must
    // not be null, since addView below is called on it.
    View root = inflater.inflate(R.layout.layout_toast_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastCustomBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // With a single lookup, the id reported in the error can only ever be tv_toast_message.
      id = R.id.tv_toast_message;
      TextView tvToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvToastMessage == null) {
        break missingId;
      }

      // Requires the inflated root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new LayoutToastCustomBinding((LinearLayout) rootView, tvToastMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
