/*
 * Binds the device settings screen from R.layout.activity_ai_card_setting. inflate builds the
 * tree, bind pulls out the battery icon, the SpaceProgressBar, the title bar and five text views,
 * and the private constructor keeps them with the LinearLayout root. Screens read and update these
 * views through the public fields. bind either returns a holder with every field filled or throws,
 * so reading a field never needs a null check.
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
import com.bridebex.aicard.view.SpaceProgressBar;
import com.bridebex.aicard.view.TitleView;

public final class ActivityAiCardSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivElectricity;

  /**
   * Looked up by the id spaceBar, whose camel-case spelling differs from the snake_case ids of the
   * other children.
   */
  @NonNull
  public final SpaceProgressBar spaceBar;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvBleName;

  @NonNull
  public final AppCompatTextView tvConnect;

  @NonNull
  public final AppCompatTextView tvDeviceSn;

  @NonNull
  public final AppCompatTextView tvElectricity;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Takes the root plus eight children in field order; only bind calls it.
   */
  private ActivityAiCardSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivElectricity, @NonNull SpaceProgressBar spaceBar,
      @NonNull TitleView title, @NonNull AppCompatTextView tvBleName,
      @NonNull AppCompatTextView tvConnect, @NonNull AppCompatTextView tvDeviceSn,
      @NonNull AppCompatTextView tvElectricity, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.ivElectricity = ivElectricity;
    this.spaceBar = spaceBar;
    this.title = title;
    this.tvBleName = tvBleName;
    this.tvConnect = tvConnect;
    this.tvDeviceSn = tvDeviceSn;
    this.tvElectricity = tvElectricity;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiCardSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCardSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then attaches separately, so bind always gets the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ai_card_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCardSettingBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.iv_electricity;
      // The lookup result is assigned to the declared type, so a view of another class at this id
      // fails with ClassCastException instead of breaking out.
      ImageView ivElectricity = ViewBindings.findChildViewById(rootView, id);
      if (ivElectricity == null) {
        break missingId;
      }

      id = R.id.spaceBar;
      SpaceProgressBar spaceBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBar == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      AppCompatTextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      AppCompatTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_device_sn;
      AppCompatTextView tvDeviceSn = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSn == null) {
        break missingId;
      }

      id = R.id.tv_electricity;
      AppCompatTextView tvElectricity = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricity == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root element to be a LinearLayout.
      return new ActivityAiCardSettingBinding((LinearLayout) rootView, ivElectricity, spaceBar,
          title, tvBleName, tvConnect, tvDeviceSn, tvElectricity, tvVersion);
    }
    // Here id is the last id tried. For example, a layout missing only tv_version reaches this
    // line with id equal to R.id.tv_version after seven successful lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
