/*
 * Pairs a row view with its ViewBinding. The binding's root becomes the holder's itemView, so
 * adapters reach child views through the binding instead of looking them up by id.
 */
package com.bridebex.aicard.adapter;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewHolder holding the row's ViewBinding.
 */
public class BaseBindViewHolder<VB extends ViewBinding> extends BaseViewHolder {
    @NonNull
    public final VB binding;

    public BaseBindViewHolder(@NonNull VB binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @NonNull
    public VB getBinding() {
        return binding;
    }
}
