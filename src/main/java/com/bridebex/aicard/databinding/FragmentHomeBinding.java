/*
 * Gives typed access to the fragment_home layout: fourteen child views, including a RecyclerView,
 * a SwipeRefreshLayout, a custom BottomControllerView and several text and container views.
 * Inflating goes through the two inflate overloads into bind. bind resolves every view by ID
 * beneath the ConstraintLayout root and throws, naming the first one not found, so a binding that
 * gets constructed always has every field set. The fields are final, so they refer to the same
 * views for as long as the binding lives.
 */
package com.bridebex.aicard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bridebex.aicard.R;
import com.bridebex.aicard.view.BottomControllerView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView all;

  /**
   * Typed as the app's own BottomControllerView; the view with ID bottom_control must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BottomControllerView bottomControl;

  @NonNull
  public final FrameLayout flBlockingMask;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final LinearLayout llNoData;

  /**
   * Typed as RelativeLayout despite its ll prefix; the type must match the class of the view with
   * ID ll_side, so changing that view's class means changing this field and the constructor
   * parameter along with it.
   */
  @NonNull
  public final RelativeLayout llSide;

  @NonNull
  public final RecyclerView rvFile;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView tvBlockingProgress;

  @NonNull
  public final AppCompatTextView tvComplete;

  @NonNull
  public final AppCompatTextView tvConnect;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  @NonNull
  public final AppCompatTextView tvSide;

  /**
   * Private, so instances exist only through bind; the parameter order matches the field list and
   * the single call in bind, so adding a view means changing all three together.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView all,
      @NonNull BottomControllerView bottomControl, @NonNull FrameLayout flBlockingMask,
      @NonNull LinearLayout llConnect, @NonNull LinearLayout llNoData,
      @NonNull RelativeLayout llSide, @NonNull RecyclerView rvFile,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView tvBlockingProgress,
      @NonNull AppCompatTextView tvComplete, @NonNull AppCompatTextView tvConnect,
      @NonNull AppCompatTextView tvSelect, @NonNull AppCompatTextView tvSelectAll,
      @NonNull AppCompatTextView tvSide) {
    this.rootView = rootView;
    this.all = all;
    this.bottomControl = bottomControl;
    this.flBlockingMask = flBlockingMask;
    this.llConnect = llConnect;
    this.llNoData = llNoData;
    this.llSide = llSide;
    this.rvFile = rvFile;
    this.swipeRefresh = swipeRefresh;
    this.tvBlockingProgress = tvBlockingProgress;
    this.tvComplete = tvComplete;
    this.tvConnect = tvConnect;
    this.tvSelect = tvSelect;
    this.tvSelectAll = tvSelectAll;
    this.tvSide = tvSide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the file are not applied as layout
    // params and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the inflater never attaches, which leaves
    // attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this fixed order and stop at the first null, so if both all and tv_side were
    // absent, the error would name only all.
    missingId: {
      id = R.id.all;
      AppCompatImageView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.bottom_control;
      BottomControllerView bottomControl = ViewBindings.findChildViewById(rootView, id);
      if (bottomControl == null) {
        break missingId;
      }

      id = R.id.fl_blocking_mask;
      FrameLayout flBlockingMask = ViewBindings.findChildViewById(rootView, id);
      if (flBlockingMask == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.ll_no_data;
      LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }

      id = R.id.ll_side;
      RelativeLayout llSide = ViewBindings.findChildViewById(rootView, id);
      if (llSide == null) {
        break missingId;
      }

      id = R.id.rv_file;
      RecyclerView rvFile = ViewBindings.findChildViewById(rootView, id);
      if (rvFile == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_blocking_progress;
      AppCompatTextView tvBlockingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockingProgress == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      AppCompatTextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      AppCompatTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_side;
      AppCompatTextView tvSide = ViewBindings.findChildViewById(rootView, id);
      if (tvSide == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all fourteen lookups succeed, so a root of
      // the wrong type surfaces as ClassCastException only once every child was found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, all, bottomControl, flBlockingMask,
          llConnect, llNoData, llSide, rvFile, swipeRefresh, tvBlockingProgress, tvComplete,
          tvConnect, tvSelect, tvSelectAll, tvSide);
    }
    // id holds the last ID assigned before the break, which is the ID of the view that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
