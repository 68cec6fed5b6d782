/*
 * Gives typed access to the item_language_select_layout layout: a ConstraintLayout root, kept both
 * as rootView and as consBg, and one content text view. bind takes the root by cast and looks up
 * only the text view, so the content id is the only one that can be reported missing.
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

public final class ItemLanguageSelectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consBg;

  @NonNull
  public final AppCompatTextView tvContent;

  private ItemLanguageSelectLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consBg, @NonNull AppCompatTextView tvContent) {
    this.rootView = rootView;
    this.consBg = consBg;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, so root is the item itself. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_language_select_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageSelectLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No id is set before this cast because it cannot break out of the block. A root that is not
      // a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout consBg = (ConstraintLayout) rootView;

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ItemLanguageSelectLayoutBinding((ConstraintLayout) rootView, consBg, tvContent);
    }
    // Only R.id.tv_content can be held by id at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
