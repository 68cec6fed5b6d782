/*
 * Maps the fragment_details2 layout to public final fields: a ConstraintLayout root holding a copy
 * icon, a result list, a DetailsStatusView and two text views. inflate builds the tree and
 * delegates to bind, which looks up the five children one by one in a fixed order. It constructs
 * the binding only when all of them exist. The first child not found ends the lookup with an
 * exception that names its resource id.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.DetailsStatusView;

/**
 * {@link ViewBinding} for {@link R.layout.fragment_details2}.
 */
public final class FragmentDetails2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final RecyclerView rvResult;

  /**
   * The layout must declare status_view as a DetailsStatusView or a subclass, otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DetailsStatusView statusView;

  @NonNull
  public final AppCompatTextView tvTranslation;

  @NonNull
  public final AppCompatTextView tvTransliterationImmediately;

  private FragmentDetails2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCopy,
      @NonNull RecyclerView rvResult, @NonNull DetailsStatusView statusView,
      @NonNull AppCompatTextView tvTranslation,
      @NonNull AppCompatTextView tvTransliterationImmediately) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.rvResult = rvResult;
    this.statusView = statusView;
    this.tvTranslation = tvTranslation;
    this.tvTransliterationImmediately = tvTransliterationImmediately;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetails2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root instead of parent. Here parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_details2, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetails2Binding bind(@NonNull View rootView) {
    // The variable name of each view is the camel case of its id.
    int id;
    // Each step overwrites id before looking it up, so breaking out of this block leaves id set to
    // the child that was null. All later lookups are skipped.
    missingId: {
      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView rvResult = ViewBindings.findChildViewById(rootView, id);
      if (rvResult == null) {
        break missingId;
      }

      id = R.id.status_view;
      DetailsStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tvTranslation;
      AppCompatTextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      id = R.id.tv_transliteration_immediately;
      AppCompatTextView tvTransliterationImmediately = ViewBindings.findChildViewById(rootView, id);
      if (tvTransliterationImmediately == null) {
        break missingId;
      }

      return new FragmentDetails2Binding((ConstraintLayout) rootView, ivCopy, rvResult, statusView,
          tvTranslation, tvTransliterationImmediately);
    }
    // getResourceName turns the int id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
