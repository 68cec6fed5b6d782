/*
 * Binds the audio details screen built from R.layout.activity_audio_details. inflate creates the
 * tree, bind finds a background container, a fragment container, a nested title section, tab and
 * wave controllers and four text views, and the constructor stores them. During bind the nested
 * section is wrapped in its own AudioDetailTitleLayoutBinding, so callers reach it through
 * layout_2. Lookups run in a fixed order, and the first absent id stops binding with a
 * NullPointerException that names it.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.TabControllerView;
import com.bridebex.aicard.view.WaveControllerView;

public final class ActivityAudioDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout consBg;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Holder for the nested title layout. Its field name layout_2 differs from both the id layout
   * and the constructor parameter layout.
   */
  @NonNull
  public final AudioDetailTitleLayoutBinding layout_2;

  @NonNull
  public final TabControllerView tabController;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvType;

  @NonNull
  public final WaveControllerView wavController;

  /**
   * Receives the nested binding object rather than the raw view found at R.id.layout.
   */
  private ActivityAudioDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout consBg, @NonNull FrameLayout fragmentContainer,
      @NonNull AudioDetailTitleLayoutBinding layout, @NonNull TabControllerView tabController,
      @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvType,
      @NonNull WaveControllerView wavController) {
    this.rootView = rootView;
    this.consBg = consBg;
    this.fragmentContainer = fragmentContainer;
    this.layout_2 = layout;
    this.tabController = tabController;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvType = tvType;
    this.wavController = wavController;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is always the inflated layout's own root, because LayoutInflater.inflate
    // is told not to attach.
    View root = inflater.inflate(R.layout.activity_audio_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cons_bg;
      ConstraintLayout consBg = ViewBindings.findChildViewById(rootView, id);
      if (consBg == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      // Fetched as a plain View because it is not stored directly; it goes to the nested binding's
      // bind on the next line.
      View layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so anything it throws surfaces before
      // tab_controller and the later ids are checked.
      AudioDetailTitleLayoutBinding binding_layout = AudioDetailTitleLayoutBinding.bind(layout);

      id = R.id.tab_controller;
      TabControllerView tabController = ViewBindings.findChildViewById(rootView, id);
      if (tabController == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.wav_controller;
      WaveControllerView wavController = ViewBindings.findChildViewById(rootView, id);
      if (wavController == null) {
        break missingId;
      }

      // Nine children plus the root are passed, with binding_layout in the position of the
      // layout_2 field.
      return new ActivityAudioDetailsBinding((LinearLayout) rootView, consBg, fragmentContainer,
          binding_layout, tabController, tvDuration, tvName, tvTime, tvType, wavController);
    }
    // Example: with cons_bg and fragment_container present but no view at R.id.layout, id equals
    // R.id.layout here and the nested bind never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
