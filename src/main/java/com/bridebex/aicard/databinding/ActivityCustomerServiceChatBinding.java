/*
 * Looks up six child views of the customer service chat layout by ID and keeps them, with the root
 * LinearLayout, in final fields. Both inflate overloads end in bind, which searches the IDs in a
 * fixed order and stops at the first one not found. A binding is returned only when every lookup
 * succeeds, so each field is non-null; otherwise bind throws a NullPointerException naming the
 * missing ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.ClearEditText;

/**
 * A view binding class representing the layout file R.layout.activity_customer_service_chat.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityCustomerServiceChatBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ClearEditText etInput;

  public final ImageView ivBack;

  public final ImageView ivSend;

  public final RecyclerView recyclerView;

  public final TextView tvAskTip;

  public final AppCompatTextView tvTitle;

  /**
   * Private, so the only way to get an instance is through bind, after all six lookups have
   * returned a view.
   */
  private ActivityCustomerServiceChatBinding(LinearLayout rootView,
      ClearEditText etInput, ImageView ivBack, ImageView ivSend,
      RecyclerView recyclerView, TextView tvAskTip,
      AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivSend = ivSend;
    this.recyclerView = recyclerView;
    this.tvAskTip = tvAskTip;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityCustomerServiceChatBinding instance.
   */
  public static ActivityCustomerServiceChatBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the caller must place the returned root into a container
    // itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityCustomerServiceChatBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false, so the inflater can build layout params
    // for the root; attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_customer_service_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityCustomerServiceChatBinding instance.
   */
  public static ActivityCustomerServiceChatBinding bind(View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.et_input;
      ClearEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_ask_tip;
      TextView tvAskTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAskTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityCustomerServiceChatBinding((LinearLayout) rootView, etInput, ivBack, ivSend,
          recyclerView, tvAskTip, tvTitle);
    }
    // For example, if iv_send is absent, the message ends in "com.bridebex.aicard:id/iv_send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
