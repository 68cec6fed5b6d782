/*
 * Binds the translated message row layout to typed views: the ConstraintLayout root, an image, a
 * LinearLayout container and four text views. inflate creates the tree and delegates to bind,
 * which checks the child IDs in field order and stops at the first missing one. consBg and getRoot
 * return the same object, so a change made through one shows through the other.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemTransliteLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consBg;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout transLl;

  @NonNull
  public final AppCompatTextView translation;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTime;

  private ItemTransliteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consBg, @NonNull ImageView ivHeader,
      @NonNull LinearLayout transLl, @NonNull AppCompatTextView translation,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.consBg = consBg;
    this.ivHeader = ivHeader;
    this.transLl = transLl;
    this.translation = translation;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransliteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTransliteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params but not attached here; the addView below does that
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_translite_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransliteLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // consBg is not looked up: it is the root view itself cast to ConstraintLayout. It is
      // therefore never null and never triggers the missing-ID error, but the cast throws
      // ClassCastException if the layout's root is another type.
      ConstraintLayout consBg = (ConstraintLayout) rootView;

      id = R.id.iv_header;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      // Each lookup overwrites id first, so a null transLl leaves id at R.id.trans_ll for the
      // error message.
      id = R.id.trans_ll;
      LinearLayout transLl = ViewBindings.findChildViewById(rootView, id);
      if (transLl == null) {
        break missingId;
      }

      id = R.id.translation;
      AppCompatTextView translation = ViewBindings.findChildViewById(rootView, id);
      if (translation == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemTransliteLayoutBinding((ConstraintLayout) rootView, consBg, ivHeader, transLl,
          translation, tvContent, tvName, tvTime);
    }
    // getResourceName gives the package:type/name form of the ID, so the message names the
    // resource entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
