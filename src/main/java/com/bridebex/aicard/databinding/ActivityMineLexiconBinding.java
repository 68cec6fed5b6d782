/*
 * Binds the activity_mine_lexicon layout to a title view and two text views. inflate builds the
 * tree from that layout, and bind looks up the three required children by ID in a fixed order. The
 * resulting instance keeps final references to those views and the LinearLayout root. A layout
 * lacking any of the IDs makes bind throw.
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

public final class ActivityMineLexiconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvPreference;

  @NonNull
  public final AppCompatTextView tvVocabulary;

  private ActivityMineLexiconBinding(@NonNull LinearLayout rootView, @NonNull TitleView title,
      @NonNull AppCompatTextView tvPreference, @NonNull AppCompatTextView tvVocabulary) {
    this.rootView = rootView;
    this.title = title;
    this.tvPreference = tvPreference;
    this.tvVocabulary = tvVocabulary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineLexiconBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root tag's layout_ attributes have no parent
    // to turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineLexiconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's top view; the optional
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_mine_lexicon, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineLexiconBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID before searching, so after a break id names the first missing
    // view, checked as title, tv_preference, tv_vocabulary.
    missingId: {
      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_preference;
      AppCompatTextView tvPreference = ViewBindings.findChildViewById(rootView, id);
      if (tvPreference == null) {
        break missingId;
      }

      id = R.id.tv_vocabulary;
      AppCompatTextView tvVocabulary = ViewBindings.findChildViewById(rootView, id);
      if (tvVocabulary == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other top view type fails this cast.
      return new ActivityMineLexiconBinding((LinearLayout) rootView, title, tvPreference,
          tvVocabulary);
    }
    // The integer ID is converted to its resource name before it is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
