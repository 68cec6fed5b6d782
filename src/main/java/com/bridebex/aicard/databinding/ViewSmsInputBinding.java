/*
 * Wraps the view_sms_input layout so callers get its EditText and text view as final fields
 * alongside the root LinearLayout. inflate feeds the new tree to bind, which finds the two
 * children by id, throws on a missing one, and exposes the root twice, as ll and through getRoot.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ViewSmsInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSms;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final AppCompatTextView tvSms;

  private ViewSmsInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etSms,
      @NonNull LinearLayout ll, @NonNull AppCompatTextView tvSms) {
    this.rootView = rootView;
    this.etSms = etSms;
    this.ll = ll;
    this.tvSms = tvSms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, since the view is added to it after
    // inflating.
    View root = inflater.inflate(R.layout.view_sms_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmsInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_sms;
      EditText etSms = ViewBindings.findChildViewById(rootView, id);
      if (etSms == null) {
        break missingId;
      }

      // A cast of the root itself, so only et_sms and tv_sms can trigger the missing-view error.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.tv_sms;
      AppCompatTextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      // The same root object is passed both as rootView and as ll.
      return new ViewSmsInputBinding((LinearLayout) rootView, etSms, ll, tvSms);
    }
    // With et_sms present and tv_sms absent, id is tv_sms here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
