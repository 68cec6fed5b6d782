/*
 * Wraps the about screen's layout in a typed holder. inflate turns R.layout.activity_about_ai_card
 * into a view tree, bind finds the title bar and nine text views inside it, and the private
 * constructor stores them in final fields. Callers reach the children through these fields and
 * hand getRoot() to whatever shows the screen. Instances come only from bind, so one exists only
 * after every listed child was found.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

public final class ActivityAboutAiCardBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout. bind casts it to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvFollow1;

  @NonNull
  public final AppCompatTextView tvFollow2;

  @NonNull
  public final AppCompatTextView tvFollow3;

  @NonNull
  public final AppCompatTextView tvFollow4;

  @NonNull
  public final AppCompatTextView tvFollow5;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvRating;

  @NonNull
  public final AppCompatTextView tvUserAgreement;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Private, so bind is the only producer, and it passes only views it has already checked against
   * null.
   */
  private ActivityAboutAiCardBinding(@NonNull LinearLayout rootView, @NonNull TitleView title,
      @NonNull AppCompatTextView tvFollow1, @NonNull AppCompatTextView tvFollow2,
      @NonNull AppCompatTextView tvFollow3, @NonNull AppCompatTextView tvFollow4,
      @NonNull AppCompatTextView tvFollow5, @NonNull AppCompatTextView tvPrivacy,
      @NonNull AppCompatTextView tvRating, @NonNull AppCompatTextView tvUserAgreement,
      @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.title = title;
    this.tvFollow1 = tvFollow1;
    this.tvFollow2 = tvFollow2;
    this.tvFollow3 = tvFollow3;
    this.tvFollow4 = tvFollow4;
    this.tvFollow5 = tvFollow5;
    this.tvPrivacy = tvPrivacy;
    this.tvRating = tvRating;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutAiCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutAiCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies matching layout params. The
    // separate addView below does the attaching, which lets bind run on the same root either way.
    View root = inflater.inflate(R.layout.activity_about_ai_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutAiCardBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    // Each lookup writes its id into id before searching, so when a break leaves this block, id
    // still holds the resource that was not found.
    missingId: {
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_follow1;
      AppCompatTextView tvFollow1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow1 == null) {
        break missingId;
      }

      id = R.id.tv_follow2;
      AppCompatTextView tvFollow2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow2 == null) {
        break missingId;
      }

      id = R.id.tv_follow3;
      AppCompatTextView tvFollow3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow3 == null) {
        break missingId;
      }

      id = R.id.tv_follow4;
      AppCompatTextView tvFollow4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow4 == null) {
        break missingId;
      }

      id = R.id.tv_follow5;
      AppCompatTextView tvFollow5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow5 == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      AppCompatTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      AppCompatTextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      AppCompatTextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityAboutAiCardBinding((LinearLayout) rootView, title, tvFollow1, tvFollow2,
          tvFollow3, tvFollow4, tvFollow5, tvPrivacy, tvRating, tvUserAgreement, tvVersion);
    }
    // Example: if title and tv_follow1 to tv_follow3 are found but tv_follow4 is not, id is
    // R.id.tv_follow4 here and the message ends with its full resource name in
    // package:id/tv_follow4 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
