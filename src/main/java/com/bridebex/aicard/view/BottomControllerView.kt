/*
 * A bottom action bar that inflates its own layout and reports taps on its five items to the host
 * as integer codes through callBack. The host assigns callBack and maps the codes to actions. It
 * can also disable and dim the rename item, and switch the cloud item's label between upload and
 * cancel.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.HomeBottomControlBinding
import com.bridebex.aicard.ext.onClick

class BottomControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Codes passed to callBack to say which item was tapped.
     */
    companion object {
        const val EDIT_NAME = 0
        const val MOVE_FILE = 1
        const val RENAME_FILE = 2
        const val DELETE_FILE = 3

        const val UPLOAD_CLOUD =4
    }

    /**
     * Null means taps are ignored.
     */
    var callBack: ((Int) -> Unit)? = null

    /**
     * Lazy, but the init block touches it through addListener, so the layout is inflated and
     * attached during construction.
     */
    private val binding: HomeBottomControlBinding by lazy {
        HomeBottomControlBinding.inflate(LayoutInflater.from(context).cloneInContext(context), this, true)
    }

    init {
        addListener()
    }

    private fun addListener() {
        binding.llEditName.onClick { callBack?.invoke(EDIT_NAME) }
        binding.llMoveFile.onClick { callBack?.invoke(MOVE_FILE) }
        binding.llRename.onClick { callBack?.invoke(RENAME_FILE) }
        binding.llDelete.onClick { callBack?.invoke(DELETE_FILE) }
        binding.llCloud.onClick { callBack?.invoke(UPLOAD_CLOUD) }
    }

    fun editFileName(state: Boolean) {
        binding.llRename.isEnabled = state
        // A disabled rename item is drawn at 35% opacity as a visual cue.
        binding.llRename.alpha = if (state) 1f else 0.35f
    }

    fun setCloudActionTitle(isCancelCloud: Boolean) {
        // true shows the cancel-cloud label, false the upload label.
        binding.tvCloud.text = context.getString( if(isCancelCloud) R.string.cancel_cloud  else R.string.upload_cloud)

    }
}
