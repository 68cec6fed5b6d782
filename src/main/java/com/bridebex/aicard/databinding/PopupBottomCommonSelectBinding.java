/*
 * Binds layout popup_bottom_common_select, a LinearLayout root with three required children: an
 * AppCompatEditText with id et, a RecyclerView with id rv_bottom and an AppCompatTextView with id
 * tv_title. The inflate overloads create the tree and call bind. bind resolves the three ids in
 * order and returns a holder only when all are present. Text input, the list adapter and the title
 * text are left to the caller, which works through the public final fields.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class PopupBottomCommonSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An AppCompatEditText, so callers read its input through getText.
   */
  @NonNull
  public final AppCompatEditText et;

  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final AppCompatTextView tvTitle;

  private PopupBottomCommonSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText et, @NonNull RecyclerView rvBottom,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.et = et;
    this.rvBottom = rvBottom;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBottomCommonSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout_ attributes are not applied until it
    // is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomCommonSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned root the layout's own view; the parent only supplies layout
    // params, and addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_bottom_common_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomCommonSelectBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Checked in the order et, rv_bottom, tv_title; if et and tv_title are both missing, the
      // error names et because the block is left at the first miss.
      id = R.id.et;
      AppCompatEditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.rv_bottom;
      RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new PopupBottomCommonSelectBinding((LinearLayout) rootView, et, rvBottom, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
