package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemFolderLayoutBinding
import com.bridebex.aicard.databinding.SideBarAddBinding
import com.bridebex.aicard.databinding.SideBarCheckTypeBinding
import com.bridebex.aicard.databinding.SideBarFolder1Binding
import com.bridebex.aicard.databinding.SideBarFolder2Binding
import com.bridebex.aicard.databinding.SideBarLineBinding
import com.bridebex.aicard.databinding.SideBarSearchBinding
import com.bridebex.aicard.databinding.SideBarStringBinding
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.setDrawableClickListener

/**
 * Displays a sidebar list of FolderBean rows. Each row's type field picks both the layout it
 * inflates and how it is bound. Clicks go out through the nullable listener properties below, so a
 * row whose listener is still null does nothing when tapped.
 */
class FolderSidebarAdapter :
    BaseRecyclerViewAdapter<FolderBean, ViewBinding>() {
    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ViewBinding>,
        item: FolderBean?,
        position: Int
    ) {
        // A null item binds nothing, so a recycled view keeps whatever it last showed.
        if (item == null) {
            return
        }
        when (item.type) {
            FOLDER_SEARCH -> {
                // Text is written only when search is non-null. When it is null, a recycled search
                // field keeps its earlier text.
                item.search?.let { search ->
                    (holder.binding as SideBarSearchBinding).sidebarSearch.setText(search)
                }

                (holder.binding as SideBarSearchBinding).sidebarSearch.setDrawableClickListener {
                    // The typed text is copied into the bean before the callback runs. The
                    // listener therefore gets the current query, and a later rebind restores it
                    // through the branch above.
                    item.search =
                        (holder.binding as SideBarSearchBinding).sidebarSearch.text.toString()

                    // This runs only when the drawable inside the search field is clicked, not as
                    // the user types.
                    onItemSearchListener?.let { listen ->
                        listen.invoke(item)
                    }
                }

            }

            // These three types share one layout. The inner when picks the icon, and its else arm
            // is reached only by FOLDER_CLOUD_SPACE.
            FOLDER_ALL, FOLDER_UN_CATEGORY, FOLDER_CLOUD_SPACE -> {

                (holder.binding as SideBarFolder1Binding).ivType.setImageResource(
                    when (item.type) {
                        FOLDER_ALL -> {
                            R.mipmap.folder_all
                        }

                        FOLDER_UN_CATEGORY -> {
                            R.mipmap.file_un_category
                        }

                        else -> {
                            R.mipmap.file_clound
                        }
                    }
                )

                (holder.binding as SideBarFolder1Binding).tvContent.text =
                    "${item.name}（${item.num}）"

                // isChecked is nullable, so null counts as unchecked. The label above wraps the
                // count in full-width parentheses, so name "Work" with num 3 shows as "Work（3）".
                if (item.isChecked == true) {
                    (holder.binding as SideBarFolder1Binding).rlBg.setBackgroundResource(R.drawable.bg_colorful_rad22)
                } else {
                    (holder.binding as SideBarFolder1Binding).rlBg.setBackgroundResource(R.drawable.bg_grey_rad22)
                }

                (holder.binding as SideBarFolder1Binding).rlBg.onClick {
                    // bindingAdapterPosition is read at click time rather than taken from the
                    // bound position, so the index stays right after items move without a rebind.
                    // If the row has been removed it is RecyclerView.NO_POSITION (-1).
                    onItemCheckListener?.invoke(item, holder.bindingAdapterPosition)
                }
            }

            FOLDER_ADD -> {
                (holder.binding as SideBarAddBinding).llAdd.onClick {
                    // The add row passes its own bean and its position at click time, using the
                    // same rule as the folder rows.
                    onItemCreateFolderListener?.invoke(item, holder.bindingAdapterPosition)
                }
            }

            // The gray color is set on every bind, so this layout always shows hint_color text
            // whatever its XML default.
            FOLDER_TITLE_GRAY -> {
                (holder.binding as SideBarStringBinding).tvContent.setTextColor(
                    (holder.binding as SideBarStringBinding).tvContent.context.color(
                        R.color.hint_color
                    )
                )
                (holder.binding as SideBarStringBinding).tvContent.text = item.name
            }

            // INVISIBLE rather than GONE keeps the tick's space, so the row does not shift when
            // its selection changes.
            FOLDER_NORMAL -> {
                (holder.binding as SideBarFolder2Binding).ivSelect.visibility = if (item.isChecked == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                (holder.binding as SideBarFolder2Binding).tvContent.setCompoundDrawablesWithIntrinsicBounds((holder.binding as SideBarFolder2Binding).tvContent.context.drawable(R.mipmap.folder_other),
                    null,
                    null,
                    null)
                (holder.binding as SideBarFolder2Binding).tvContent.text = "${item.name}（${item.num}）"

                (holder.binding as SideBarFolder2Binding).rlBg.onClick {
                    // This is the same callback as the top group rows, so one handler receives
                    // selection from both layouts.
                    onItemCheckListener?.invoke(item, holder.bindingAdapterPosition)
                }

                (holder.binding as SideBarFolder2Binding).rlMore.onClick {
                    // The clicked View is passed first, followed by the item and its position at
                    // click time.
                    onItemMoreCheckListener?.invoke(it, item, holder.bindingAdapterPosition)
                }

            }

            // Divider rows have nothing to bind; their layout is static.
            FOLDER_DASH_LINE -> {

            }
            // The source-filter and time-sort rows share one layout and onItemTypeListener. The
            // handler can tell them apart only by item.type.
            FOLDER_FROM_TYPE, FOLDER_TIME_SORT ->{

                (holder.binding as SideBarCheckTypeBinding).tvContent.text = item.name

                (holder.binding as SideBarCheckTypeBinding).ivSelect.visibility = if (item.isChecked == true) View.VISIBLE else View.INVISIBLE

                (holder.binding as SideBarCheckTypeBinding).rlBg.onClick {
                    onItemTypeListener?.invoke(item, holder.bindingAdapterPosition)
                }
            }

            else -> {

            }
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // viewType is the item's type from getDefItemViewType. Each branch here must match the
        // binding cast for that type in onBindDefViewHolder, or binding throws ClassCastException.
        return when (viewType) {
            FOLDER_SEARCH -> {
                SideBarSearchBinding.inflate(layoutInflater, parent, false)
            }

            FOLDER_ALL, FOLDER_UN_CATEGORY, FOLDER_CLOUD_SPACE -> {
                SideBarFolder1Binding.inflate(layoutInflater, parent, false)
            }

            FOLDER_ADD -> {
                SideBarAddBinding.inflate(layoutInflater, parent, false)
            }

            FOLDER_TITLE_GRAY -> {
                SideBarStringBinding.inflate(layoutInflater, parent, false)
            }

            FOLDER_DASH_LINE -> {
                SideBarLineBinding.inflate(layoutInflater, parent, false)
            }

            FOLDER_NORMAL ->{
                SideBarFolder2Binding.inflate(layoutInflater, parent, false)
            }

            FOLDER_TIME_SORT,   FOLDER_FROM_TYPE->{
                SideBarCheckTypeBinding.inflate(layoutInflater, parent, false)
            }
            else -> {

                // Any type not listed inflates this layout, and onBindDefViewHolder's else arm
                // leaves it unbound.
                ItemFolderLayoutBinding.inflate(
                    layoutInflater, parent, false
                )

            }
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // type is nullable, and !! throws NullPointerException for any bean without one, so every
        // item in data must set it.
        return data[position].type!!
    }

    /**
     * Receives the bean after its search field has been updated with the typed text.
     */
    var onItemSearchListener: ((FolderBean) -> Unit)? = null


    /**
     * Fired by the FOLDER_ALL, FOLDER_UN_CATEGORY, FOLDER_CLOUD_SPACE and FOLDER_NORMAL rows.
     */
    var onItemCheckListener: ((FolderBean, Int) -> Unit)? = null
    /**
     * Fired only by the more area of FOLDER_NORMAL rows.
     */
    var onItemMoreCheckListener: ((View, FolderBean, Int) -> Unit)? = null
    /**
     * Fired only by FOLDER_FROM_TYPE and FOLDER_TIME_SORT rows.
     */
    var onItemTypeListener: ((FolderBean, Int) -> Unit)? = null



    /**
     * Fired only by the FOLDER_ADD row.
     */
    var onItemCreateFolderListener: ((FolderBean, Int) -> Unit)? = null


    companion object {

        /**
         * 搜索
         */
        const val FOLDER_SEARCH = 1

        /**
         * 所有收藏
         */
        const val FOLDER_ALL = 2

        /**
         * 未分类
         */
        const val FOLDER_UN_CATEGORY = 3

        /**
         * 云空间
         */
        const val FOLDER_CLOUD_SPACE = 4

        /**
         * 分割线
         */
        const val FOLDER_DASH_LINE = 5

        /**
         * 新增文件夹
         */
        const val FOLDER_ADD = 6

        /**
         * 正常文件夹
         */
        const val FOLDER_NORMAL = 7

        /**
         * 灰色标题
         */
        const val FOLDER_TITLE_GRAY = 8

        /**
         * 按来源
         */
        const val FOLDER_FROM_TYPE = 9

        /**
         * 按时间排序
         */
        const val FOLDER_TIME_SORT = 10

        /**
         * Lists exactly the four types whose rows report taps through onItemCheckListener.
         */
        val GROUP_SPACE = mutableListOf(
            FOLDER_ALL,
            FOLDER_CLOUD_SPACE,
            FOLDER_UN_CATEGORY,
            FOLDER_NORMAL
        )
    }
}
