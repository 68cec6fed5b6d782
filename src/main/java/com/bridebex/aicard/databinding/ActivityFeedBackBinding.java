/*
 * Maps the activity_feed_back layout onto typed fields. inflate loads the layout and hands its
 * root to bind, which looks up five child views by ID and keeps them with the root LinearLayout.
 * The fields expose two ClearEditText inputs, a RecyclerView, a TitleView and a text view, and
 * getRoot returns the view to display. Any missing ID makes bind throw, so no field of a returned
 * instance is null.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.ClearEditText;
import com.bridebex.aicard.view.TitleView;

public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etContactEmail;

  @NonNull
  public final ClearEditText etContent;

  @NonNull
  public final RecyclerView rvSelect;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvNext;

  /**
   * Only bind calls this, and only after every lookup returned a view.
   */
  private ActivityFeedBackBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etContactEmail, @NonNull ClearEditText etContent,
      @NonNull RecyclerView rvSelect, @NonNull TitleView title,
      @NonNull AppCompatTextView tvNext) {
    this.rootView = rootView;
    this.etContactEmail = etContactEmail;
    this.etContent = etContent;
    this.rvSelect = rvSelect;
    this.title = title;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself. Here parent only lends
    // layout params, and the addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order listed, and the first null skips the rest. For example, a layout
    // lacking both rv_select and title is reported as missing rv_select, because that check runs
    // first.
    missingId: {
      id = R.id.et_contact_email;
      ClearEditText etContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (etContactEmail == null) {
        break missingId;
      }

      id = R.id.et_content;
      ClearEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.rv_select;
      RecyclerView rvSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvSelect == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityFeedBackBinding((LinearLayout) rootView, etContactEmail, etContent,
          rvSelect, title, tvNext);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
