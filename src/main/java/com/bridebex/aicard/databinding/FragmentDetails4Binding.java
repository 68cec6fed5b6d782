/*
 * Binds the six child views of the fragment_details4 layout, among them a WebView and a
 * ScrollView, to typed fields so callers can reach them directly. The inflate overloads build the
 * tree and delegate to bind, which finds each view by ID beneath the root. bind constructs the
 * binding only when all six are found, and otherwise throws, naming the first missing ID. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;

public final class FragmentDetails4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final AppCompatTextView tvGenerate;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvMdContent;

  /**
   * The lookup result is assigned to a WebView variable, so a view of another class under
   * wv_mind_map fails with ClassCastException at that assignment in bind.
   */
  @NonNull
  public final WebView wvMindMap;

  private FragmentDetails4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ScrollView svContainer, @NonNull AppCompatTextView tvGenerate,
      @NonNull TextView tvLoading, @NonNull TextView tvMdContent, @NonNull WebView wvMindMap) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.svContainer = svContainer;
    this.tvGenerate = tvGenerate;
    this.tvLoading = tvLoading;
    this.tvMdContent = tvMdContent;
    this.wvMindMap = wvMindMap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetails4Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the layout file are not turned into layout
    // params by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetails4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens separately below,
    // only when asked for, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_details4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetails4Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this labeled block while id still holds the ID that was searched
    // for, so the code after the block can report it; the return inside is reached only when every
    // view is found.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.tv_generate;
      AppCompatTextView tvGenerate = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerate == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_md_content;
      TextView tvMdContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMdContent == null) {
        break missingId;
      }

      id = R.id.wv_mind_map;
      WebView wvMindMap = ViewBindings.findChildViewById(rootView, id);
      if (wvMindMap == null) {
        break missingId;
      }

      return new FragmentDetails4Binding((ConstraintLayout) rootView, ivBg, svContainer, tvGenerate,
          tvLoading, tvMdContent, wvMindMap);
    }
    // Turns the numeric ID into its resource name for the message; the error is a
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
