package com.bridebex.aicard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder基类
 */
open class BaseViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)
