/*
 * Gives typed access to the views of the activity_update_password layout: a LinearLayout root,
 * three UpdatePswEditText fields, a TitleView and a submit AppCompatTextView. Both inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up every
 * child by ID and either returns a binding holding all of them or throws, naming the first ID it
 * could not find. Callers that already have the inflated view can call bind directly.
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
import com.bridebex.aicard.view.UpdatePswEditText;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  /**
   * Returned through getRoot; it is the same object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UpdatePswEditText etConfirm;

  @NonNull
  public final UpdatePswEditText etNew;

  @NonNull
  public final UpdatePswEditText etPassword;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvSubmit;

  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull UpdatePswEditText etConfirm, @NonNull UpdatePswEditText etNew,
      @NonNull UpdatePswEditText etPassword, @NonNull TitleView title,
      @NonNull AppCompatTextView tvSubmit) {
    this.rootView = rootView;
    this.etConfirm = etConfirm;
    this.etNew = etNew;
    this.etPassword = etPassword;
    this.title = title;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // attaching is left to addView below; parent must be non-null whenever attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before the lookup, so breaking out of this block leaves id
    // naming the view that was absent; because the lookups run in this fixed order, only the first
    // absent ID is ever reported.
    missingId: {
      id = R.id.et_confirm;
      UpdatePswEditText etConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etConfirm == null) {
        break missingId;
      }

      id = R.id.et_new;
      UpdatePswEditText etNew = ViewBindings.findChildViewById(rootView, id);
      if (etNew == null) {
        break missingId;
      }

      id = R.id.et_password;
      UpdatePswEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast assumes the layout's root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ActivityUpdatePasswordBinding((LinearLayout) rootView, etConfirm, etNew,
          etPassword, title, tvSubmit);
    }
    // getResourceName gives the package:type/entry form, so a layout lacking et_new ends with
    // "Missing required view with ID: <package>:id/et_new".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
