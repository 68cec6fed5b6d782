package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TitleView;

/**
 * A view binding class representing the layout file R.layout.activity_card_web.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityCardWebBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TitleView title;

  public final AppCompatTextView tvCopy;

  /**
   * Only bind calls this, so title and tvCopy are non-null in every instance.
   */
  private ActivityCardWebBinding(LinearLayout rootView, TitleView title,
      AppCompatTextView tvCopy) {
    this.rootView = rootView;
    this.title = title;
    this.tvCopy = tvCopy;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityCardWebBinding instance.
   */
  public static ActivityCardWebBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied until the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityCardWebBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_card_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityCardWebBinding instance.
   */
  public static ActivityCardWebBinding bind(View rootView) {
    int id;
    // Views are checked in the order below. The exception reports the first view the layout lacks,
    // not all of them.
    missingId: {
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      AppCompatTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityCardWebBinding((LinearLayout) rootView, title, tvCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
