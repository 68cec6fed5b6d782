package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.EmptyDataView;
import com.bridebex.aicard.view.TitleView;

/**
 * A view binding class representing the layout file R.layout.activity_cloud_subscription_history.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityCloudSubscriptionHistoryBinding implements ViewBinding {
  /**
   * Root of activity_cloud_subscription_history. It must be a LinearLayout, because bind casts to
   * that type.
   */
  private final LinearLayout rootView;

  public final EmptyDataView emptyDataView;

  public final RecyclerView recyclerView;

  public final TitleView title;

  /**
   * Private so that instances come only from bind, which has already checked all three views for
   * null.
   */
  private ActivityCloudSubscriptionHistoryBinding(LinearLayout rootView,
      EmptyDataView emptyDataView, RecyclerView recyclerView,
      TitleView title) {
    this.rootView = rootView;
    this.emptyDataView = emptyDataView;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityCloudSubscriptionHistoryBinding instance.
   */
  public static ActivityCloudSubscriptionHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityCloudSubscriptionHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params, but attaches by hand so that bind receives
    // the inflated view itself.
    View root = inflater.inflate(R.layout.activity_cloud_subscription_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityCloudSubscriptionHistoryBinding instance.
   */
  public static ActivityCloudSubscriptionHistoryBinding bind(View rootView) {
    int id;
    // A failed lookup jumps past the return; id then still holds the ID that was not found.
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

      return new ActivityCloudSubscriptionHistoryBinding((LinearLayout) rootView, emptyDataView,
          recyclerView, title);
    }
    // getResourceName turns the int ID into package:type/name form. For example, a missing
    // recyclerView gives "com.bridebex.aicard:id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
