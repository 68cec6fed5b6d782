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
 * A view binding class representing the layout file R.layout.activity_common_setting.
 * This class provides direct access to the views within the layout file.
 */
public final class ActivityCommonSettingBinding implements ViewBinding {
  /**
   * Root of activity_common_setting. It is a separate view from llLanguage, even though both are
   * LinearLayouts.
   */
  private final LinearLayout rootView;

  public final LinearLayout llLanguage;

  public final TitleView title;

  public final AppCompatTextView tv1;

  /**
   * Private: every instance comes from bind, which throws before construction if ll_language,
   * title or tv1 is absent.
   */
  private ActivityCommonSettingBinding(LinearLayout rootView,
      LinearLayout llLanguage, TitleView title, AppCompatTextView tv1) {
    this.rootView = rootView;
    this.llLanguage = llLanguage;
    this.title = title;
    this.tv1 = tv1;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds a new ActivityCommonSettingBinding instance.
   */
  public static ActivityCommonSettingBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding, optionally adding it to the provided parent.
   */
  public static ActivityCommonSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_common_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided root view to the corresponding views within the layout file and instantiates
   * a new ActivityCommonSettingBinding instance.
   */
  public static ActivityCommonSettingBinding bind(View rootView) {
    int id;
    // Lookups stop at the first miss, and the views after it are never searched.
    missingId: {
      id = R.id.ll_language;
      LinearLayout llLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      return new ActivityCommonSettingBinding((LinearLayout) rootView, llLanguage, title, tv1);
    }
    // If ll_language is missing, the message reads "Missing required view with ID:
    // com.bridebex.aicard:id/ll_language".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
