/*
 * Binds the home bottom control layout to typed view references. inflate loads
 * R.layout.home_bottom_control and hands the root to bind, which looks up sixteen child views by
 * ID and passes them with the root to the private constructor. Lookups run in a fixed order and
 * stop at the first ID that is absent; that ID becomes the message of a NullPointerException. A
 * caller therefore either gets a binding with every field set or no binding at all.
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

public final class HomeBottomControlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentContainer;

    /**
     * The fifteen iv, ll and tv fields form five triples by shared suffix, with llMoveFile going
     * with ivMove and tvMove.
     */
    @NonNull
    public final ImageView ivCloud;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivEditName;

    @NonNull
    public final ImageView ivMove;

    @NonNull
    public final ImageView ivRename;

    @NonNull
    public final LinearLayout llCloud;

    @NonNull
    public final LinearLayout llDelete;

    @NonNull
    public final LinearLayout llEditName;

    @NonNull
    public final LinearLayout llMoveFile;

    @NonNull
    public final LinearLayout llRename;

    @NonNull
    public final AppCompatTextView tvCloud;

    @NonNull
    public final AppCompatTextView tvDelete;

    @NonNull
    public final AppCompatTextView tvEditName;

    @NonNull
    public final AppCompatTextView tvMove;

    @NonNull
    public final AppCompatTextView tvRename;

    private HomeBottomControlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentContainer,
            @NonNull ImageView ivCloud, @NonNull ImageView ivDelete, @NonNull ImageView ivEditName,
            @NonNull ImageView ivMove, @NonNull ImageView ivRename, @NonNull LinearLayout llCloud,
            @NonNull LinearLayout llDelete, @NonNull LinearLayout llEditName, @NonNull LinearLayout llMoveFile,
            @NonNull LinearLayout llRename, @NonNull AppCompatTextView tvCloud, @NonNull AppCompatTextView tvDelete,
            @NonNull AppCompatTextView tvEditName, @NonNull AppCompatTextView tvMove, @NonNull AppCompatTextView tvRename) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.ivCloud = ivCloud;
        this.ivDelete = ivDelete;
        this.ivEditName = ivEditName;
        this.ivMove = ivMove;
        this.ivRename = ivRename;
        this.llCloud = llCloud;
        this.llDelete = llDelete;
        this.llEditName = llEditName;
        this.llMoveFile = llMoveFile;
        this.llRename = llRename;
        this.tvCloud = tvCloud;
        this.tvDelete = tvDelete;
        this.tvEditName = tvEditName;
        this.tvMove = tvMove;
        this.tvRename = tvRename;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBottomControlBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout attributes are not turned into layout
        // params and the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeBottomControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false for attach. When inflate attaches, it returns the parent, so adding
        // the view through addView below lets bind receive the inflated root itself.
        View root = inflater.inflate(R.layout.home_bottom_control, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which therefore requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeBottomControlBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a break leaves the block it still names the view
        // that was not found.
        int id;
        // Each break jumps past the return to the error code after the block; reaching the return
        // means all sixteen lookups succeeded.
        missingId: {
            id = R.id.content_container;
            // findChildViewById searches beneath rootView, not rootView itself; null means no view
            // below the root carries this ID. Checks run in this order, so if several IDs are
            // absent, only the earliest, such as iv_cloud ahead of iv_delete, is reported.
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.iv_cloud;
            ImageView ivCloud = ViewBindings.findChildViewById(rootView, id);
            if (ivCloud == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_edit_name;
            ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
            if (ivEditName == null) {
                break missingId;
            }

            id = R.id.iv_move;
            ImageView ivMove = ViewBindings.findChildViewById(rootView, id);
            if (ivMove == null) {
                break missingId;
            }

            id = R.id.iv_rename;
            ImageView ivRename = ViewBindings.findChildViewById(rootView, id);
            if (ivRename == null) {
                break missingId;
            }

            id = R.id.ll_cloud;
            LinearLayout llCloud = ViewBindings.findChildViewById(rootView, id);
            if (llCloud == null) {
                break missingId;
            }

            id = R.id.ll_delete;
            LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
            if (llDelete == null) {
                break missingId;
            }

            id = R.id.ll_edit_name;
            LinearLayout llEditName = ViewBindings.findChildViewById(rootView, id);
            if (llEditName == null) {
                break missingId;
            }

            id = R.id.ll_move_file;
            LinearLayout llMoveFile = ViewBindings.findChildViewById(rootView, id);
            if (llMoveFile == null) {
                break missingId;
            }

            id = R.id.ll_rename;
            LinearLayout llRename = ViewBindings.findChildViewById(rootView, id);
            if (llRename == null) {
                break missingId;
            }

            id = R.id.tv_cloud;
            AppCompatTextView tvCloud = ViewBindings.findChildViewById(rootView, id);
            if (tvCloud == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_edit_name;
            AppCompatTextView tvEditName = ViewBindings.findChildViewById(rootView, id);
            if (tvEditName == null) {
                break missingId;
            }

            id = R.id.tv_move;
            AppCompatTextView tvMove = ViewBindings.findChildViewById(rootView, id);
            if (tvMove == null) {
                break missingId;
            }

            id = R.id.tv_rename;
            AppCompatTextView tvRename = ViewBindings.findChildViewById(rootView, id);
            if (tvRename == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type fails here with
            // ClassCastException even after every child was found.
            return new HomeBottomControlBinding((LinearLayout) rootView, contentContainer, ivCloud, ivDelete,
                    ivEditName, ivMove, ivRename, llCloud, llDelete, llEditName, llMoveFile, llRename, tvCloud,
                    tvDelete, tvEditName, tvMove, tvRename);
        }
        // Worked case: if ll_delete is missing, id still holds R.id.ll_delete and getResourceName
        // turns it into a name of the form package:id/ll_delete. The message then reads Missing
        // required view with ID: followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
