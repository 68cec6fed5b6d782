/*
 * Binds the activity_mine_template layout, which needs only a title view below a LinearLayout
 * root. inflate builds the tree and passes its root to bind. bind finds the title by ID, or throws
 * naming that ID.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

public final class ActivityMineTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView title;

  private ActivityMineTemplateBinding(@NonNull LinearLayout rootView, @NonNull TitleView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the branch below, so the returned view is always the layout's own top
    // view.
    View root = inflater.inflate(R.layout.activity_mine_template, parent, false);
    if (attachToParent) {
      // Passing true here with a null parent fails, because addView is called on parent directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, a break can only mean title was not found among the root's
      // children.
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a different top view type throws ClassCastException.
      return new ActivityMineTemplateBinding((LinearLayout) rootView, title);
    }
    // getResourceName maps the ID to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
