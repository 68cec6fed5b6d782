/*
 * Holds the popup_bottom_export_list layout in public final fields: a LinearLayout root with a
 * RecyclerView, a close icon and two text views. The inflate overloads build the tree and delegate
 * to bind. bind finds each child in order and throws on the first that is absent, naming its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

/**
 * {@link ViewBinding} for {@link R.layout.popup_bottom_export_list}.
 */
public final class PopupBottomExportListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView tvClose;

  @NonNull
  public final AppCompatTextView tvSubmit;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind is the single path that creates an instance.
   */
  private PopupBottomExportListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView tvClose,
      @NonNull AppCompatTextView tvSubmit, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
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
  public static PopupBottomExportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBottomExportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate hand back the layout root, not parent, so bind receives the view
    // it casts.
    View root = inflater.inflate(R.layout.popup_bottom_export_list, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, and parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBottomExportListBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // id tracks the current lookup, so the break below leaves it naming the missing view. Once one
    // view is null, the remaining ones are not searched.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast requires the layout root to be a LinearLayout.
      return new PopupBottomExportListBinding((LinearLayout) rootView, recyclerView, tvClose,
          tvSubmit, tvTitle);
    }
    // getResourceName yields a readable package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
