/*
 * Gives typed access to the views of the item_home_file layout: a ConstraintLayout root with two
 * images, a name row, a progress bar, six text views and a tag view. inflate builds the tree and
 * hands it to bind. bind takes the root as consBg, then looks up the other eleven children in a
 * fixed order and throws on the first one absent. The private constructor runs only after all
 * lookups succeed, so every field is non-null and fixed.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class ItemHomeFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout consBg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivCloudUploaded;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvDuration;

  @NonNull
  public final AppCompatTextView tvFile;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTranscription;

  @NonNull
  public final AppCompatTextView tvType;

  @NonNull
  public final View vTag;

  /**
   * Private, so instances come only from bind once all eleven lookups have passed.
   */
  private ItemHomeFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consBg, @NonNull ImageView ivCheck,
      @NonNull ImageView ivCloudUploaded, @NonNull LinearLayout llName,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView tvDuration,
      @NonNull AppCompatTextView tvFile, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTranscription,
      @NonNull AppCompatTextView tvType, @NonNull View vTag) {
    this.rootView = rootView;
    this.consBg = consBg;
    this.ivCheck = ivCheck;
    this.ivCloudUploaded = ivCloudUploaded;
    this.llName = llName;
    this.progressBar = progressBar;
    this.tvDuration = tvDuration;
    this.tvFile = tvFile;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTranscription = tvTranscription;
    this.tvType = tvType;
    this.vTag = vTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is not attached during inflation, so root is the item's own ConstraintLayout. A
    // true attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is this background view itself, and findChildViewById searches only the root's
      // descendants, so a cast is used. The cast sets no id because it cannot return null; on a
      // root of another type it throws ClassCastException instead.
      ConstraintLayout consBg = (ConstraintLayout) rootView;

      // From here on, each id is stored before its lookup, so a break leaves the failing id in
      // place for the message below.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_cloud_uploaded;
      ImageView ivCloudUploaded = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudUploaded == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      AppCompatTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_file;
      AppCompatTextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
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

      id = R.id.tv_transcription;
      AppCompatTextView tvTranscription = ViewBindings.findChildViewById(rootView, id);
      if (tvTranscription == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.v_tag;
      // vTag is kept as a plain View, so a view of any type with this id is accepted.
      View vTag = ViewBindings.findChildViewById(rootView, id);
      if (vTag == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held as consBg.
      return new ItemHomeFileBinding((ConstraintLayout) rootView, consBg, ivCheck, ivCloudUploaded,
          llName, progressBar, tvDuration, tvFile, tvName, tvTime, tvTranscription, tvType, vTag);
    }
    // Example: if iv_check and iv_cloud_uploaded are found but ll_name is not, id is R.id.ll_name
    // and the message ends with that id's resource name. Views after it in the order are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
