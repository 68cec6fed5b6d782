/*
 * Binds the tab_controller_layout layout: a LinearLayout root holding four numbered sets of a
 * LinearLayout, an ImageView and a text view. Both inflate methods pass the new root to bind,
 * which looks up all twelve children and builds the binding only when every one is found. llParent
 * is not looked up; it is the root itself, so llParent and getRoot() are one object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class TabControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in sets by digit, ivTabN, llTabN and tvTabN with N from 1 to 4; bind fills each
   * from the id with the same digit, for example ivTab3 from iv_tab3.
   */
  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final ImageView ivTab4;

  /**
   * Same object as the root, not a separate child view.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final LinearLayout llTab1;

  @NonNull
  public final LinearLayout llTab2;

  @NonNull
  public final LinearLayout llTab3;

  @NonNull
  public final LinearLayout llTab4;

  @NonNull
  public final AppCompatTextView tvTab1;

  @NonNull
  public final AppCompatTextView tvTab2;

  @NonNull
  public final AppCompatTextView tvTab3;

  @NonNull
  public final AppCompatTextView tvTab4;

  /**
   * Private and reached only through bind, so all thirteen view fields are non-null once an
   * instance exists.
   */
  private TabControllerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTab1,
      @NonNull ImageView ivTab2, @NonNull ImageView ivTab3, @NonNull ImageView ivTab4,
      @NonNull LinearLayout llParent, @NonNull LinearLayout llTab1, @NonNull LinearLayout llTab2,
      @NonNull LinearLayout llTab3, @NonNull LinearLayout llTab4, @NonNull AppCompatTextView tvTab1,
      @NonNull AppCompatTextView tvTab2, @NonNull AppCompatTextView tvTab3,
      @NonNull AppCompatTextView tvTab4) {
    this.rootView = rootView;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.llParent = llParent;
    this.llTab1 = llTab1;
    this.llTab2 = llTab2;
    this.llTab3 = llTab3;
    this.llTab4 = llTab4;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTab3 = tvTab3;
    this.tvTab4 = tvTab4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done without attaching, so the returned root is always the tab layout and
    // parent only informs layout params. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tab_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabControllerLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so the error below can name the missing one.
    int id;
    // Lookups go by type, first all images, then the containers, then the texts, and stop at the
    // first miss. Example: if iv_tab3 and tv_tab1 are both absent, the sequence stops after
    // iv_tab3 and the message names only iv_tab3; the ll_tab and tv_tab ids are never searched.
    missingId: {
      id = R.id.iv_tab1;
      ImageView ivTab1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab1 == null) {
        break missingId;
      }

      id = R.id.iv_tab2;
      ImageView ivTab2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab2 == null) {
        break missingId;
      }

      id = R.id.iv_tab3;
      ImageView ivTab3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab3 == null) {
        break missingId;
      }

      id = R.id.iv_tab4;
      ImageView ivTab4 = ViewBindings.findChildViewById(rootView, id);
      if (ivTab4 == null) {
        break missingId;
      }

      // A cast, not a lookup: it leaves id at iv_tab4 and cannot break out, but throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llParent = (LinearLayout) rootView;

      id = R.id.ll_tab1;
      LinearLayout llTab1 = ViewBindings.findChildViewById(rootView, id);
      if (llTab1 == null) {
        break missingId;
      }

      id = R.id.ll_tab2;
      LinearLayout llTab2 = ViewBindings.findChildViewById(rootView, id);
      if (llTab2 == null) {
        break missingId;
      }

      id = R.id.ll_tab3;
      LinearLayout llTab3 = ViewBindings.findChildViewById(rootView, id);
      if (llTab3 == null) {
        break missingId;
      }

      id = R.id.ll_tab4;
      LinearLayout llTab4 = ViewBindings.findChildViewById(rootView, id);
      if (llTab4 == null) {
        break missingId;
      }

      id = R.id.tv_tab1;
      AppCompatTextView tvTab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tv_tab2;
      AppCompatTextView tvTab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.tv_tab3;
      AppCompatTextView tvTab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab3 == null) {
        break missingId;
      }

      id = R.id.tv_tab4;
      AppCompatTextView tvTab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTab4 == null) {
        break missingId;
      }

      return new TabControllerLayoutBinding((LinearLayout) rootView, ivTab1, ivTab2, ivTab3, ivTab4,
          llParent, llTab1, llTab2, llTab3, llTab4, tvTab1, tvTab2, tvTab3, tvTab4);
    }
    // Reached only by a break, with id naming the view that was missing; getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
