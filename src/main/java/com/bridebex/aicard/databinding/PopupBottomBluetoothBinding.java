/*
 * Holds the views of layout popup_bottom_bluetooth: a LinearLayout root with four required
 * children, which are an ImageView tv_close and three AppCompatTextViews, tv_contact, tv_step1 and
 * tv_step2. Both inflate overloads inflate the layout and pass the tree to bind. bind looks up the
 * four ids in that order and either builds the holder through the private constructor or throws
 * naming the first one it could not find. Every reference is final and non-null once the holder
 * exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class PopupBottomBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView, not a text view, despite the tv prefix.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvContact;

  @NonNull
  public final AppCompatTextView tvStep1;

  @NonNull
  public final AppCompatTextView tvStep2;

  /**
   * Reached only from bind, so all four child references have been checked as non-null before they
   * are stored.
   */
  private PopupBottomBluetoothBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvContact, @NonNull AppCompatTextView tvStep1,
      @NonNull AppCompatTextView tvStep2) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvContact = tvContact;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are generated for the root, so its layout_ attributes wait
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; addView below attaches the root and
    // throws a NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.popup_bottom_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomBluetoothBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in the order tv_close, tv_contact, tv_step1, tv_step2. For example, if only
      // tv_step1 and tv_step2 are missing, the exception names tv_step1.
      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      AppCompatTextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      AppCompatTextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      AppCompatTextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // four lookups have succeeded.
      return new PopupBottomBluetoothBinding((LinearLayout) rootView, tvClose, tvContact, tvStep1,
          tvStep2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
