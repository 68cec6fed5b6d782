/*
 * Binds R.layout.item_ble_device_layout, a ConstraintLayout root with two AppCompatTextView
 * children, tv_address and tv_name. bind looks up those two by ID and reuses the root for the
 * third field. The binding holds three view references, but only two ID checks can fail; the first
 * missing ID is reported in a NullPointerException.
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

public final class ItemBleDeviceLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvAddress;

    /**
     * Refers to the same ConstraintLayout object as rootView, not to a child view.
     */
    @NonNull
    public final ConstraintLayout tvConnect;

    @NonNull
    public final AppCompatTextView tvName;

    private ItemBleDeviceLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvAddress,
            @NonNull ConstraintLayout tvConnect, @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.tvAddress = tvAddress;
        this.tvConnect = tvConnect;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBleDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBleDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done separately with addView, so bind always receives the inflated root
        // rather than the parent.
        View root = inflater.inflate(R.layout.item_ble_device_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBleDeviceLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_address;
            AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAddress == null) {
                break missingId;
            }

            // Taken from the root by a cast instead of a lookup, because findChildViewById
            // searches only beneath rootView and would never return the root itself. No ID check
            // applies to this field.
            ConstraintLayout tvConnect = (ConstraintLayout) rootView;

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemBleDeviceLayoutBinding((ConstraintLayout) rootView, tvAddress, tvConnect, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
