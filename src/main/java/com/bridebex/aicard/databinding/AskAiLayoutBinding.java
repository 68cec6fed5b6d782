/*
 * Typed handle on the ask_ai_layout views. inflate creates the layout, and bind finds each
 * required child by id. If a child is missing, bind throws a NullPointerException naming the first
 * id it could not find. All fields are final and non-null once bind returns, so callers can use
 * them without null checks. The root is cast to LinearLayout, so the layout's root view must be
 * one.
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
import com.bridebex.aicard.view.ClearEditText;

/**
 * {@link ViewBinding} for {@link R.layout.ask_ai_layout}.
 */
public final class AskAiLayoutBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it with the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ClearEditText etInput;

  @NonNull
  public final ImageView ivSend;

  @NonNull
  public final ImageView keyboard;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView speak;

  @NonNull
  public final AppCompatTextView tvAskTip;

  @NonNull
  public final ImageView tvClose;

  private AskAiLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView audio,
      @NonNull ClearEditText etInput, @NonNull ImageView ivSend, @NonNull ImageView keyboard,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView speak,
      @NonNull AppCompatTextView tvAskTip, @NonNull ImageView tvClose) {
    this.rootView = rootView;
    this.audio = audio;
    this.etInput = etInput;
    this.ivSend = ivSend;
    this.keyboard = keyboard;
    this.recyclerView = recyclerView;
    this.speak = speak;
    this.tvAskTip = tvAskTip;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskAiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the XML root are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskAiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so bind sees the same view
    // tree either way. A non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.ask_ai_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AskAiLayoutBinding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Labelled block: each lookup stores its id before searching. A break therefore leaves id
    // pointing at exactly the view that was absent.
    missingId: {
      id = R.id.audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.et_input;
      ClearEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.keyboard;
      ImageView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.speak;
      AppCompatTextView speak = ViewBindings.findChildViewById(rootView, id);
      if (speak == null) {
        break missingId;
      }

      id = R.id.tv_ask_tip;
      AppCompatTextView tvAskTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAskTip == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new AskAiLayoutBinding((LinearLayout) rootView, audio, etInput, ivSend, keyboard,
          recyclerView, speak, tvAskTip, tvClose);
    }
    // getResourceName gives a readable package:type/name string for the error message, for example
    // com.bridebex.aicard:id/et_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
