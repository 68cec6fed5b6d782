/*
 * Wraps the popup_center_input layout, whose root is a LinearLayout, and exposes its five child
 * views as final fields so callers need no id lookups of their own. Both inflate overloads end in
 * bind, which finds each child by id, throws if any is absent, and only then calls the private
 * constructor. The fields are set once and keep pointing at the same view objects for as long as
 * the holder lives.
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
import com.bridebex.aicard.view.ClearEditText;

/**
 * {@link ViewBinding} for {@link R.layout.popup_center_input}.
 */
public final class PopupCenterInputBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is typed LinearLayout because bind casts whatever root it is given to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etInput;

  @NonNull
  public final AppCompatTextView startTag;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvSubmit;

  @NonNull
  public final AppCompatTextView tvTitle;

  private PopupCenterInputBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText etInput,
      @NonNull AppCompatTextView startTag, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvSubmit, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.startTag = startTag;
    this.tvClose = tvClose;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCenterInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a parent until someone
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCenterInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is forced off here and done by addView below, because an attaching inflate returns the
    // parent, while bind must receive the layout's own top view.
    View root = inflater.inflate(R.layout.popup_center_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCenterInputBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Each step stores its id before the lookup, so when a lookup returns null the break leaves id
    // naming that view; only the first missing view in this order (et_input, start_tag, tv_close,
    // tv_submit, tv_title) is reported.
    missingId: {
      id = R.id.et_input;
      ClearEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.start_tag;
      AppCompatTextView startTag = ViewBindings.findChildViewById(rootView, id);
      if (startTag == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new PopupCenterInputBinding((LinearLayout) rootView, etInput, startTag, tvClose,
          tvSubmit, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
