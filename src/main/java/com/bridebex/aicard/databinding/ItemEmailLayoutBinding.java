/*
 * Gives typed access to the email text view and the v_line view of the item_email_layout layout,
 * rooted at a ConstraintLayout. inflate creates the tree and hands it to bind, which looks up both
 * children and throws if either is absent, so a built binding never holds a null view.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemEmailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final View vLine;

  private ItemEmailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvEmail, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvEmail = tvEmail;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so root is the item itself. When asked, root is then
    // added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.item_email_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_email;
      AppCompatTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.v_line;
      // vLine is kept as a plain View, so a view of any type with this id is accepted.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemEmailLayoutBinding((ConstraintLayout) rootView, tvEmail, vLine);
    }
    // id still holds the last id tried, which is the one not found: R.id.tv_email if the first
    // lookup failed, otherwise R.id.v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
