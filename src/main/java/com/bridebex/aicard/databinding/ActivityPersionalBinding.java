/*
 * Binds the activity_persional layout to eight required children: a photo container, its image, a
 * name row, a title and four text views. inflate builds the tree from that layout, and bind looks
 * each child up by ID in declaration order. bind then builds a new instance that keeps final
 * references to them and the LinearLayout root. The first required ID that is absent makes bind
 * throw, so a returned binding never holds a null field.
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
import com.bridebex.aicard.view.TitleView;

public final class ActivityPersionalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout consPhoto;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tv4;

  @NonNull
  public final AppCompatTextView tv5;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityPersionalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout consPhoto, @NonNull ImageView ivPhoto,
      @NonNull LinearLayout llName, @NonNull TitleView title, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tv4,
      @NonNull AppCompatTextView tv5) {
    this.rootView = rootView;
    this.consPhoto = consPhoto;
    this.ivPhoto = ivPhoto;
    this.llName = llName;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv4 = tv4;
    this.tv5 = tv5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPersionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's top view instead of the parent, which is
    // what bind expects to receive.
    View root = inflater.inflate(R.layout.activity_persional, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersionalBinding bind(@NonNull View rootView) {
    int id;
    // Every step sets id before searching, so breaking out of this labelled block leaves id on the
    // first missing view. For example, if both tv2 and tv5 are absent, the loop stops at tv2 and
    // only tv2 is reported.
    missingId: {
      id = R.id.cons_photo;
      // The lookup result is cast to ConstraintLayout on assignment, so a view of another type
      // under cons_photo throws ClassCastException rather than reaching the missing-view path.
      ConstraintLayout consPhoto = ViewBindings.findChildViewById(rootView, id);
      if (consPhoto == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      AppCompatTextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; it runs only after all eight lookups have
      // succeeded.
      return new ActivityPersionalBinding((LinearLayout) rootView, consPhoto, ivPhoto, llName,
          title, tv1, tv2, tv4, tv5);
    }
    // getResourceName maps the stored ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
