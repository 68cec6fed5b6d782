/*
 * Binds the activity_logout_step_three layout to typed fields. inflate builds the view tree from
 * that layout and passes its root to bind, which looks up six required child views by ID and
 * stores them, with the root, in a new instance. Every call to inflate or bind yields a separate
 * instance, and the views are the only state those instances share. If any required ID is absent,
 * bind throws rather than returning a partly filled binding.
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

public final class ActivityLogoutStepThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UpdatePswEditText etPassword;

  @NonNull
  public final LinearLayout logoutLayout;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvSubmit;

  private ActivityLogoutStepThreeBinding(@NonNull LinearLayout rootView,
      @NonNull UpdatePswEditText etPassword, @NonNull LinearLayout logoutLayout,
      @NonNull AppCompatTextView tips, @NonNull TitleView title, @NonNull AppCompatTextView tvEmail,
      @NonNull AppCompatTextView tvSubmit) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.logoutLayout = logoutLayout;
    this.tips = tips;
    this.title = title;
    this.tvEmail = tvEmail;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root tag's
    // layout_ attributes are dropped until some container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutStepThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so the parent only supplies layout params and the returned
    // view is the layout's own top view, not the parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_logout_step_three, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutStepThreeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before searching, so breaking out of this labelled block leaves id
    // holding the first required view that was not found. The lookup order therefore decides which
    // ID is reported when several are missing.
    missingId: {
      id = R.id.et_password;
      // The result is cast to the declared field type, so a view of another class under this ID
      // fails with ClassCastException instead of the missing-view error.
      UpdatePswEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.logoutLayout;
      LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      AppCompatTextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here, after every lookup has succeeded.
      return new ActivityLogoutStepThreeBinding((LinearLayout) rootView, etPassword, logoutLayout,
          tips, title, tvEmail, tvSubmit);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
