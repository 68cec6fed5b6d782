/*
 * Renders the folder choices of a popup in two row layouts, picked by each FolderBean's type. The
 * two title types are plain text lines in title or hint colour, while all-folders, add and normal
 * rows use the folder layout with an icon, an optional count and a check mark shown only when
 * isChecked is true. getDefItemViewType returns the bean's type, getViewBinding inflates the
 * layout for it, and onBindDefViewHolder casts the binding back using the same type test. Taps go
 * out through the two listener properties and do nothing while the matching one is null.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemFolderLayoutBinding
import com.bridebex.aicard.databinding.ItemFolderStringLayoutBinding
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

class FolderPopupAdapter : BaseRecyclerViewAdapter<FolderBean, ViewBinding>() {
    /**
     * Invoked with the bean and a position when an all-folders or normal folder row is tapped; the
     * add row uses onItemCreateFolderCheckListener instead.
     */
    var onItemCheckListener: ((FolderBean, Int) -> Unit)? = null
    var onItemCreateFolderCheckListener: ((FolderBean, Int) -> Unit)? = null
    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ViewBinding>,
        item: FolderBean?,
        position: Int
    ) {
        item?.let {
            if (it.type == FOLDER_TITLE
                || it.type == FOLDER_TITLE_GRAY
            ) {

                (holder.binding as ItemFolderStringLayoutBinding).tvContent.setTextColor(
                    (holder.binding as ItemFolderStringLayoutBinding).tvContent.context.color(
                        if (it.type == FOLDER_TITLE) R.color.title_color else R.color.hint_color))

                (holder.binding  as ItemFolderStringLayoutBinding).tvContent.text = it.name
            } else {
                (holder.binding as ItemFolderLayoutBinding).tvContent.text = it.name
                // The all-folders row shows its icon and the name with the count in full-width
                // brackets, e.g. name Work with num 3 shows "Work（3）"; its click reports the
                // adapter position read at tap time.
                if (it.type == FOLDER_ALL) {
                    (holder.binding as ItemFolderLayoutBinding).tvContent.setCompoundDrawablesWithIntrinsicBounds(
                        (holder.binding as ItemFolderLayoutBinding).tvContent.context.drawable(R.mipmap.folder_all),
                        null,
                        null,
                        null
                    )
                    (holder.binding as ItemFolderLayoutBinding).tvContent.text = it.name + "（"+it.num+"）"
                    (holder.binding as ItemFolderLayoutBinding).rlBg.onClick { _ ->
                        onItemCheckListener?.invoke(it, holder.bindingAdapterPosition)
                    }
                }
                // The add row keeps the plain name with no count and sends taps to the
                // create-folder listener.
                if (it.type == FOLDER_ADD) {
                    (holder.binding as ItemFolderLayoutBinding).tvContent.setCompoundDrawablesWithIntrinsicBounds(
                        (holder.binding as ItemFolderLayoutBinding).tvContent.context.drawable(R.mipmap.folder_add),
                        null,
                        null,
                        null
                    )


                    (holder.binding as ItemFolderLayoutBinding).rlBg.onClick { _ ->
                        onItemCreateFolderCheckListener?.invoke(it, holder.bindingAdapterPosition)
                    }
                }
                // Normal folders show a count like the all-folders row, but their click passes the
                // position captured when the row was bound.
                if (it.type == FOLDER_NORMAL) {
                    (holder.binding as ItemFolderLayoutBinding).tvContent.setCompoundDrawablesWithIntrinsicBounds(
                        (holder.binding as ItemFolderLayoutBinding).tvContent.context.drawable(R.mipmap.folder_other),
                        null,
                        null,
                        null
                    )
                    (holder.binding as ItemFolderLayoutBinding).tvContent.text = it.name + "（"+it.num+"）"

                    (holder.binding as ItemFolderLayoutBinding).rlBg.onClick { _ ->
                        onItemCheckListener?.invoke(it, position)
                    }
                }
                (holder.binding  as ItemFolderLayoutBinding).ivSelect.visibility =  if(it.isChecked ==true) View.VISIBLE  else View.INVISIBLE



            }
        }

    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // The layout chosen here must match the casts in onBindDefViewHolder: both title types get
        // the string layout, and every other type gets the folder layout.
        return if (viewType == FOLDER_TITLE_GRAY || viewType == FOLDER_TITLE) {
            ItemFolderStringLayoutBinding.inflate(layoutInflater, parent, false)
        } else {
            ItemFolderLayoutBinding.inflate(layoutInflater, parent, false)
        }
    }

    /**
     * The item's type also serves as the view type, so a bean with a null type throws here.
     */
    override fun getDefItemViewType(position: Int) = getData()[position].type!!




    /**
     * Negative values mark the title rows that use the text layout. Any other value uses the
     * folder layout, and a value not listed here gets only its name and check mark, with no icon
     * or click handler set.
     */
    companion object {
        const val FOLDER_TITLE = -1
        const val FOLDER_TITLE_GRAY = -2
        const val FOLDER_ALL = 2
        const val FOLDER_ADD = 0
        const val FOLDER_NORMAL = 1
    }


}
