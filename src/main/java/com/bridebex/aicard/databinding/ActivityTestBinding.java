/*
 * Binds the test layout, a ConstraintLayout root with ten required children: two buttons, a check
 * box, a progress bar, two radio buttons, three text views and a LinearLayout. Callers go through
 * an inflate overload or pass an existing root to bind. Either way, bind resolves the ten ids in
 * the order the fields are declared, breaks out at the first one that is absent and throws a
 * NullPointerException with that id's resource name. The private constructor only ever receives a
 * full set, so every public field is non-null.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ActivityTestBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; callers reach it through getRoot, whose return
   * type narrows the interface's View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSelectInput;

  @NonNull
  public final Button buttonStartDecode;

  @NonNull
  public final CheckBox checkboxFrameHead;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RadioButton radioButton1CH;

  @NonNull
  public final RadioButton radioButton2CH;

  @NonNull
  public final TextView textViewInput;

  @NonNull
  public final TextView textViewOutput;

  @NonNull
  public final TextView textViewProgress;

  @NonNull
  public final LinearLayout viewInfo;

  /**
   * Only bind invokes this, so each argument has already passed a null check.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSelectInput, @NonNull Button buttonStartDecode,
      @NonNull CheckBox checkboxFrameHead, @NonNull ProgressBar progressBar,
      @NonNull RadioButton radioButton1CH, @NonNull RadioButton radioButton2CH,
      @NonNull TextView textViewInput, @NonNull TextView textViewOutput,
      @NonNull TextView textViewProgress, @NonNull LinearLayout viewInfo) {
    this.rootView = rootView;
    this.buttonSelectInput = buttonSelectInput;
    this.buttonStartDecode = buttonStartDecode;
    this.checkboxFrameHead = checkboxFrameHead;
    this.progressBar = progressBar;
    this.radioButton1CH = radioButton1CH;
    this.radioButton2CH = radioButton2CH;
    this.textViewInput = textViewInput;
    this.textViewOutput = textViewOutput;
    this.textViewProgress = textViewProgress;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller must attach getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachToRoot false keeps the inflater from
    // attaching, so the single addView below does it. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs all id checks, so a layout missing a child fails here even though inflation
    // succeeded.
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonSelectInput;
      Button buttonSelectInput = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectInput == null) {
        break missingId;
      }

      id = R.id.buttonStartDecode;
      Button buttonStartDecode = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartDecode == null) {
        break missingId;
      }

      id = R.id.checkboxFrameHead;
      CheckBox checkboxFrameHead = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFrameHead == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioButton1CH;
      RadioButton radioButton1CH = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1CH == null) {
        break missingId;
      }

      id = R.id.radioButton2CH;
      RadioButton radioButton2CH = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2CH == null) {
        break missingId;
      }

      id = R.id.textViewInput;
      TextView textViewInput = ViewBindings.findChildViewById(rootView, id);
      if (textViewInput == null) {
        break missingId;
      }

      id = R.id.textViewOutput;
      TextView textViewOutput = ViewBindings.findChildViewById(rootView, id);
      if (textViewOutput == null) {
        break missingId;
      }

      id = R.id.textViewProgress;
      TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgress == null) {
        break missingId;
      }

      id = R.id.viewInfo;
      LinearLayout viewInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's top element is one; otherwise
      // ClassCastException is thrown here.
      return new ActivityTestBinding((ConstraintLayout) rootView, buttonSelectInput,
          buttonStartDecode, checkboxFrameHead, progressBar, radioButton1CH, radioButton2CH,
          textViewInput, textViewOutput, textViewProgress, viewInfo);
    }
    // Only reached through a break. If the buttons, check box and progress bar resolve but
    // radioButton1CH does not, id is R.id.radioButton1CH and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
