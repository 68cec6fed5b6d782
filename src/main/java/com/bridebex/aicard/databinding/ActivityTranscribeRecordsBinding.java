/*
 * Binds the transcription records layout, exposing an EmptyDataView, a RecyclerView and a
 * TitleView as final fields over a LinearLayout root. Either inflate overload leads to bind, which
 * requires all three children and reports the first absent id in a NullPointerException. Only a
 * complete lookup builds an instance.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.EmptyDataView;
import com.bridebex.aicard.view.TitleView;

public final class ActivityTranscribeRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyDataView emptyDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView title;

  private ActivityTranscribeRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyDataView emptyDataView, @NonNull RecyclerView recyclerView,
      @NonNull TitleView title) {
    this.rootView = rootView;
    this.emptyDataView = emptyDataView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranscribeRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranscribeRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching happens once, through addView. That call throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_transcribe_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranscribeRecordsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyDataView;
      EmptyDataView emptyDataView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // ClassCastException results here if the layout's top element is not a LinearLayout.
      return new ActivityTranscribeRecordsBinding((LinearLayout) rootView, emptyDataView,
          recyclerView, title);
    }
    // id holds the failing lookup's value, e.g. R.id.recyclerView when emptyDataView was found but
    // the RecyclerView was not. getResourceName turns it into the full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
