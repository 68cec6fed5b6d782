package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

/**
 * A view binding class representing the layout file R.layout.activity_bluetooth_connect.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityBluetoothConnectBinding implements ViewBinding {
  /**
   * Root of activity_bluetooth_connect. bind casts the root to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final RecyclerView hRv;

  public final ImageView ivSearch;

  public final TitleView title;

  public final AppCompatTextView tvNotFound;

  /**
   * Only bind calls this constructor, and only after every view was found, so no field is ever
   * null.
   */
  private ActivityBluetoothConnectBinding(ConstraintLayout rootView,
      RecyclerView hRv, ImageView ivSearch, TitleView title,
      AppCompatTextView tvNotFound) {
    this.rootView = rootView;
    this.hRv = hRv;
    this.ivSearch = ivSearch;
    this.title = title;
    this.tvNotFound = tvNotFound;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityBluetoothConnectBinding instance.
   */
  public static ActivityBluetoothConnectBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityBluetoothConnectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root. Passing false keeps
    // the return value the new view rather than the parent, and bind needs the new view.
    View root = inflater.inflate(R.layout.activity_bluetooth_connect, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityBluetoothConnectBinding instance.
   */
  public static ActivityBluetoothConnectBinding bind(View rootView) {
    int id;
    // id always holds the last ID looked up, so after a break it names the first missing view in
    // this order.
    missingId: {
      id = R.id.h_rv;
      RecyclerView hRv = ViewBindings.findChildViewById(rootView, id);
      if (hRv == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_not_found;
      AppCompatTextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFound == null) {
        break missingId;
      }

      return new ActivityBluetoothConnectBinding((ConstraintLayout) rootView, hRv, ivSearch, title,
          tvNotFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
