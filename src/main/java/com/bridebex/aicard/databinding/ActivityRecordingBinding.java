/*
 * Wraps the recording screen's inflated layout and exposes eleven of its child views as final
 * typed fields, from the start image and timeline to the waveform seek bar. Callers either inflate
 * the layout through one of the inflate overloads or hand an already inflated root to bind. Both
 * routes end in bind, which looks up every child by id in a fixed order and only then calls the
 * private constructor. A missing child stops binding with a NullPointerException that names that
 * id, so a constructed binding never holds a null field.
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
import com.bridebex.aicard.view.MovingTimelineView;
import com.bridebex.aicard.view.TitleView;
import com.masoudss.lib.WaveformSeekBar;

public final class ActivityRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final View line;

  @NonNull
  public final MovingTimelineView lineView;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final View recordCenterLine;

  @NonNull
  public final TitleView title;

  @NonNull
  public final AppCompatTextView tvMillisecond;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final WaveformSeekBar wave;

  /**
   * Private so that bind is the only way in; by the time it runs, every lookup has succeeded.
   */
  private ActivityRecordingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStart,
      @NonNull View line, @NonNull MovingTimelineView lineView, @NonNull LinearLayout llTime,
      @NonNull LinearLayout llWave, @NonNull View recordCenterLine, @NonNull TitleView title,
      @NonNull AppCompatTextView tvMillisecond, @NonNull AppCompatTextView tvSave,
      @NonNull AppCompatTextView tvTime, @NonNull WaveformSeekBar wave) {
    this.rootView = rootView;
    this.ivStart = ivStart;
    this.line = line;
    this.lineView = lineView;
    this.llTime = llTime;
    this.llWave = llWave;
    this.recordCenterLine = recordCenterLine;
    this.title = title;
    this.tvMillisecond = tvMillisecond;
    this.tvSave = tvSave;
    this.tvTime = tvTime;
    this.wave = wave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is left detached and gets no layout
    // params from a parent; the caller must place getRoot() itself, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: parent only supplies layout params, and the addView below
    // does the attaching. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_view;
      MovingTimelineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.ll_wave;
      LinearLayout llWave = ViewBindings.findChildViewById(rootView, id);
      if (llWave == null) {
        break missingId;
      }

      id = R.id.record_center_line;
      View recordCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (recordCenterLine == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_millisecond;
      AppCompatTextView tvMillisecond = ViewBindings.findChildViewById(rootView, id);
      if (tvMillisecond == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.wave;
      WaveformSeekBar wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityRecordingBinding((LinearLayout) rootView, ivStart, line, lineView, llTime,
          llWave, recordCenterLine, title, tvMillisecond, tvSave, tvTime, wave);
    }
    // Reached only by a break, with id holding the first absent view. If iv_start is found but
    // line is not, id is R.id.line, the message names that resource, and no later ids are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
