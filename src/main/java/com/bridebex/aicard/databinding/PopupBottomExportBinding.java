/*
 * Exposes the popup_bottom_export layout as public final fields: a LinearLayout root with a close
 * icon and six text views. The inflate overloads build the tree and hand it to bind, which looks
 * up all seven children in a fixed order. It constructs the binding only if each one is present.
 * If one is missing, lookup stops there and an exception names that id, leaving later children
 * unchecked.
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

/**
 * {@link ViewBinding} for {@link R.layout.popup_bottom_export}.
 */
public final class PopupBottomExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView. The layout's tv_close view must be an ImageView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvCopySummary;

  @NonNull
  public final AppCompatTextView tvCopyTransliteration;

  @NonNull
  public final AppCompatTextView tvExportAudio;

  @NonNull
  public final AppCompatTextView tvExportMind;

  @NonNull
  public final AppCompatTextView tvExportSummary;

  @NonNull
  public final AppCompatTextView tvExportTransliteration;

  /**
   * Only bind calls this constructor, and only after every argument was checked non-null.
   */
  private PopupBottomExportBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvCopySummary, @NonNull AppCompatTextView tvCopyTransliteration,
      @NonNull AppCompatTextView tvExportAudio, @NonNull AppCompatTextView tvExportMind,
      @NonNull AppCompatTextView tvExportSummary,
      @NonNull AppCompatTextView tvExportTransliteration) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvCopySummary = tvCopySummary;
    this.tvCopyTransliteration = tvCopyTransliteration;
    this.tvExportAudio = tvExportAudio;
    this.tvExportMind = tvExportMind;
    this.tvExportSummary = tvExportSummary;
    this.tvExportTransliteration = tvExportTransliteration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling inflate with attach false returns the new root rather than parent, which bind needs.
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.popup_bottom_export, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomExportBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Breaking out leaves id equal to the child just found null. For example, a layout lacking
    // tv_export_mind passes four lookups, then breaks with id set to tv_export_mind.
    missingId: {
      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_copy_summary;
      AppCompatTextView tvCopySummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCopySummary == null) {
        break missingId;
      }

      id = R.id.tv_copy_transliteration;
      AppCompatTextView tvCopyTransliteration = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyTransliteration == null) {
        break missingId;
      }

      id = R.id.tv_export_audio;
      AppCompatTextView tvExportAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvExportAudio == null) {
        break missingId;
      }

      id = R.id.tv_export_mind;
      AppCompatTextView tvExportMind = ViewBindings.findChildViewById(rootView, id);
      if (tvExportMind == null) {
        break missingId;
      }

      id = R.id.tv_export_summary;
      AppCompatTextView tvExportSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvExportSummary == null) {
        break missingId;
      }

      id = R.id.tv_export_transliteration;
      AppCompatTextView tvExportTransliteration = ViewBindings.findChildViewById(rootView, id);
      if (tvExportTransliteration == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for a tree whose root
      // is any other type.
      return new PopupBottomExportBinding((LinearLayout) rootView, tvClose, tvCopySummary,
          tvCopyTransliteration, tvExportAudio, tvExportMind, tvExportSummary,
          tvExportTransliteration);
    }
    // getResourceName converts the numeric id into a package:type/name string for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
