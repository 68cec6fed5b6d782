/*
 * Binds layout popup_add_center_layout, whose LinearLayout root must contain seven children:
 * tvCenter1 as an AppCompatTextView, tvCenter2 through tvCenter6 as LinearLayout containers, and
 * tvClose as an ImageView. The inflate overloads create the tree and call bind. bind resolves the
 * seven ids one after another and only builds the holder when all are present. Callers read the
 * public final fields, so the field types, not their tv prefixes, show which entries are
 * containers and which one is text.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class PopupAddCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvCenter1;

  /**
   * Declared as a LinearLayout despite the tv prefix, as are tvCenter3 to tvCenter6, so callers
   * get container methods here rather than TextView ones.
   */
  @NonNull
  public final LinearLayout tvCenter2;

  @NonNull
  public final LinearLayout tvCenter3;

  @NonNull
  public final LinearLayout tvCenter4;

  @NonNull
  public final LinearLayout tvCenter5;

  @NonNull
  public final LinearLayout tvCenter6;

  @NonNull
  public final ImageView tvClose;

  /**
   * Private and reached only from bind, after every lookup has returned a non-null view.
   */
  private PopupAddCenterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvCenter1, @NonNull LinearLayout tvCenter2,
      @NonNull LinearLayout tvCenter3, @NonNull LinearLayout tvCenter4,
      @NonNull LinearLayout tvCenter5, @NonNull LinearLayout tvCenter6,
      @NonNull ImageView tvClose) {
    this.rootView = rootView;
    this.tvCenter1 = tvCenter1;
    this.tvCenter2 = tvCenter2;
    this.tvCenter3 = tvCenter3;
    this.tvCenter4 = tvCenter4;
    this.tvCenter5 = tvCenter5;
    this.tvCenter6 = tvCenter6;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes have nothing to resolve against until the
    // view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps the return value the popup's own root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.popup_add_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddCenterLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // Order matters for the error only: the first missing id in the sequence tv_center1 to
      // tv_center6 and then tv_close is the one reported. For example, if tv_center3 and tv_close
      // are both absent, the message names tv_center3.
      id = R.id.tv_center1;
      AppCompatTextView tvCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter1 == null) {
        break missingId;
      }

      id = R.id.tv_center2;
      LinearLayout tvCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter2 == null) {
        break missingId;
      }

      id = R.id.tv_center3;
      LinearLayout tvCenter3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter3 == null) {
        break missingId;
      }

      id = R.id.tv_center4;
      LinearLayout tvCenter4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter4 == null) {
        break missingId;
      }

      id = R.id.tv_center5;
      LinearLayout tvCenter5 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter5 == null) {
        break missingId;
      }

      id = R.id.tv_center6;
      LinearLayout tvCenter6 = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter6 == null) {
        break missingId;
      }

      id = R.id.tv_close;
      // The declared type is checked by the cast inside findChildViewById, so a view with this id
      // that is not an ImageView throws ClassCastException rather than reaching the missing-id
      // error.
      ImageView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of popup_add_center_layout.
      return new PopupAddCenterLayoutBinding((LinearLayout) rootView, tvCenter1, tvCenter2,
          tvCenter3, tvCenter4, tvCenter5, tvCenter6, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
