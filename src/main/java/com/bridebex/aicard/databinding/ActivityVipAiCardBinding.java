/*
 * Gives typed access to the views of the activity_vip_ai_card layout: a ConstraintLayout root and
 * twenty child views, among them three RecyclerViews, a NestedScrollView, a header FrameLayout and
 * several text views. Both inflate overloads inflate that layout and pass the root to bind. bind
 * looks up each child by ID in a fixed order and either builds a binding holding all of them or
 * throws with the resource name of the first absent ID. The fields are final, so a binding always
 * points at the one view tree it was built from.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.GradientTextView;
import com.bridebex.aicard.view.TitleView;

public final class ActivityVipAiCardBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatTextView phone;

  @NonNull
  public final RecyclerView rvContrast;

  @NonNull
  public final RecyclerView rvSubscribe;

  @NonNull
  public final RecyclerView rvTransliterationDuration;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * Not the same view as titleView: this one is bound from R.id.title as an AppCompatTextView,
   * while titleView comes from R.id.titleView as a TitleView.
   */
  @NonNull
  public final AppCompatTextView title;

  /**
   * Bound from its own ID, R.id.titleView, which is separate from the R.id.title used for the
   * title field above.
   */
  @NonNull
  public final TitleView titleView;

  /**
   * A nested ConstraintLayout found by R.id.top_cons; it is a child of the root, not the root
   * itself.
   */
  @NonNull
  public final ConstraintLayout topCons;

  @NonNull
  public final TextView tvBottom1;

  @NonNull
  public final TextView tvBottom2;

  @NonNull
  public final TextView tvBottom3;

  @NonNull
  public final TextView tvContrast;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvMonthSub;

  @NonNull
  public final GradientTextView tvVip;

  @NonNull
  public final AppCompatTextView tvYearDesc;

  @NonNull
  public final TextView tvYearSub;

  @NonNull
  public final FrameLayout vipHeader;

  /**
   * Private, so instances come only from bind, which passes every view only after checking it is
   * non-null.
   */
  private ActivityVipAiCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDetail, @NonNull ImageView logo, @NonNull AppCompatTextView phone,
      @NonNull RecyclerView rvContrast, @NonNull RecyclerView rvSubscribe,
      @NonNull RecyclerView rvTransliterationDuration, @NonNull NestedScrollView scroll,
      @NonNull AppCompatTextView title, @NonNull TitleView titleView,
      @NonNull ConstraintLayout topCons, @NonNull TextView tvBottom1, @NonNull TextView tvBottom2,
      @NonNull TextView tvBottom3, @NonNull TextView tvContrast, @NonNull TextView tvDetails,
      @NonNull TextView tvMonthSub, @NonNull GradientTextView tvVip,
      @NonNull AppCompatTextView tvYearDesc, @NonNull TextView tvYearSub,
      @NonNull FrameLayout vipHeader) {
    this.rootView = rootView;
    this.llDetail = llDetail;
    this.logo = logo;
    this.phone = phone;
    this.rvContrast = rvContrast;
    this.rvSubscribe = rvSubscribe;
    this.rvTransliterationDuration = rvTransliterationDuration;
    this.scroll = scroll;
    this.title = title;
    this.titleView = titleView;
    this.topCons = topCons;
    this.tvBottom1 = tvBottom1;
    this.tvBottom2 = tvBottom2;
    this.tvBottom3 = tvBottom3;
    this.tvContrast = tvContrast;
    this.tvDetails = tvDetails;
    this.tvMonthSub = tvMonthSub;
    this.tvVip = tvVip;
    this.tvYearDesc = tvYearDesc;
    this.tvYearSub = tvYearSub;
    this.vipHeader = vipHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipAiCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipAiCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; with a non-null parent it still uses the parent
    // to build layout params, and attaching is done separately just below.
    View root = inflater.inflate(R.layout.activity_vip_ai_card, parent, false);
    if (attachToParent) {
      // addView runs on the parent, so passing attachToParent as true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipAiCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path; id is assigned before each lookup so it always holds the ID that was being
    // searched for when the break happened.
    missingId: {
      id = R.id.ll_detail;
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.rv_contrast;
      RecyclerView rvContrast = ViewBindings.findChildViewById(rootView, id);
      if (rvContrast == null) {
        break missingId;
      }

      id = R.id.rv_subscribe;
      RecyclerView rvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscribe == null) {
        break missingId;
      }

      id = R.id.rv_transliteration_duration;
      // The local variable name follows the ID rv_transliteration_duration; a change to that ID in
      // the layout changes which view is found here.
      RecyclerView rvTransliterationDuration = ViewBindings.findChildViewById(rootView, id);
      if (rvTransliterationDuration == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_cons;
      ConstraintLayout topCons = ViewBindings.findChildViewById(rootView, id);
      if (topCons == null) {
        break missingId;
      }

      id = R.id.tv_bottom1;
      TextView tvBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom1 == null) {
        break missingId;
      }

      id = R.id.tv_bottom2;
      TextView tvBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom2 == null) {
        break missingId;
      }

      id = R.id.tv_bottom3;
      TextView tvBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom3 == null) {
        break missingId;
      }

      id = R.id.tv_contrast;
      TextView tvContrast = ViewBindings.findChildViewById(rootView, id);
      if (tvContrast == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      id = R.id.tv_month_sub;
      TextView tvMonthSub = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthSub == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      GradientTextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.tv_year_desc;
      AppCompatTextView tvYearDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvYearDesc == null) {
        break missingId;
      }

      id = R.id.tv_year_sub;
      TextView tvYearSub = ViewBindings.findChildViewById(rootView, id);
      if (tvYearSub == null) {
        break missingId;
      }

      id = R.id.vip_header;
      FrameLayout vipHeader = ViewBindings.findChildViewById(rootView, id);
      if (vipHeader == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view; the root is cast to
      // ConstraintLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityVipAiCardBinding((ConstraintLayout) rootView, llDetail, logo, phone,
          rvContrast, rvSubscribe, rvTransliterationDuration, scroll, title, titleView, topCons,
          tvBottom1, tvBottom2, tvBottom3, tvContrast, tvDetails, tvMonthSub, tvVip, tvYearDesc,
          tvYearSub, vipHeader);
    }
    // Turns the numeric ID into its package:type/entry name, e.g. a layout without tv_vip makes
    // the message end in <package>:id/tv_vip.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers never get a binding
    // with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
