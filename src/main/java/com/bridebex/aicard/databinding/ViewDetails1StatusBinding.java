/*
 * Wraps the view_details1_status layout so callers reach its image view and three text views
 * through final fields. inflate builds the view tree and passes it to bind, which looks up each
 * child by id and throws on the first one absent, so the private constructor only ever receives
 * non-null views. getRoot returns the same view that bind was given.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ViewDetails1StatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTransliterationImmediately;

  private ViewDetails1StatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvTransliterationImmediately) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvTransliterationImmediately = tvTransliterationImmediately;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetails1StatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetails1StatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // fitting layout params; attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_details1_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetails1StatusBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block past the return and lands on the throw; lookups run
    // in field order, so with tv_content and tv_title both absent the error names tv_content.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_transliteration_immediately;
      AppCompatTextView tvTransliterationImmediately = ViewBindings.findChildViewById(rootView, id);
      if (tvTransliterationImmediately == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, and that is checked only
      // after all four lookups pass.
      return new ViewDetails1StatusBinding((ConstraintLayout) rootView, ivBg, tvContent, tvTitle,
          tvTransliterationImmediately);
    }
    // id still holds the lookup that failed, so the message names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
