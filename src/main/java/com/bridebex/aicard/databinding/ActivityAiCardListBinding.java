/*
 * Binds the card-list screen. inflate builds R.layout.activity_ai_card_list, bind finds the create
 * row, the card RecyclerView and the title bar under the root, and the result exposes them as
 * final fields next to getRoot(). A missing child stops bind with a NullPointerException that
 * names it, so a returned instance always has all three set.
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
import com.bridebex.aicard.view.TitleView;

public final class ActivityAiCardListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCreate;

  @NonNull
  public final RecyclerView rvCard;

  @NonNull
  public final TitleView title;

  private ActivityAiCardListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCreate,
      @NonNull RecyclerView rvCard, @NonNull TitleView title) {
    this.rootView = rootView;
    this.llCreate = llCreate;
    this.rvCard = rvCard;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the layout params; attaching is left to the addView
    // call under attachToParent.
    View root = inflater.inflate(R.layout.activity_ai_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCardListBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Lookups run in the order ll_create, rv_card, title. If several views are absent, only the
    // first one in this order is named.
    missingId: {
      id = R.id.ll_create;
      LinearLayout llCreate = ViewBindings.findChildViewById(rootView, id);
      if (llCreate == null) {
        break missingId;
      }

      id = R.id.rv_card;
      RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
      if (rvCard == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityAiCardListBinding((LinearLayout) rootView, llCreate, rvCard, title);
    }
    // getResourceName turns the int id of the failed lookup into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
