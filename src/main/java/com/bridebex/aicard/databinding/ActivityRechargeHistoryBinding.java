/*
 * Binds the activity_recharge_history layout to an empty-data view, a RecyclerView and a title
 * view. inflate builds the tree from that layout and passes its root to bind. bind finds the three
 * required children by ID and returns a new instance that holds them with the LinearLayout root.
 * Any absent ID makes bind throw, and the message names the first one missing.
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

public final class ActivityRechargeHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyDataView emptyDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleView title;

  private ActivityRechargeHistoryBinding(@NonNull LinearLayout rootView,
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
  public static ActivityRechargeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root tag's layout_ attributes are not turned into layout params
    // until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's top view; attaching is handled by the branch
    // below.
    View root = inflater.inflate(R.layout.activity_recharge_history, parent, false);
    if (attachToParent) {
      // With a null parent, a true flag fails here, because addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its search, so a break leaves id on the first missing view, checked
    // as emptyDataView, recyclerView, title.
    missingId: {
      id = R.id.emptyDataView;
      // The result is cast to EmptyDataView on assignment, so a view of another type under this ID
      // throws ClassCastException instead.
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

      // A top view that is not a LinearLayout fails this cast after all three lookups succeed.
      return new ActivityRechargeHistoryBinding((LinearLayout) rootView, emptyDataView,
          recyclerView, title);
    }
    // The integer ID is resolved to its full resource name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
