/*
 * Binds transcript sentences into rows with a speaker avatar, a speaker label, an end time, the
 * text and an optional translation. Each speaker_id gets an ordinal the first time a row carrying
 * it is bound. That ordinal picks an icon and a name colour from two parallel four-entry lists.
 * Ordinals are kept in the map across binds, so numbering follows the order in which rows are
 * first bound, not their order in the list. Tapping a row's transLl area passes the sentence and
 * its bound position to onItemCheckListener.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemTransliteLayoutBinding
import com.bridebex.aicard.entity.Sentence
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.setWidthAndHeight
import com.bridebex.aicard.ext.string
import java.util.Locale

class TransListItemAdapter : BaseRecyclerViewAdapter<Sentence, ItemTransliteLayoutBinding>() {

    var onItemCheckListener: ((Sentence, Int) -> Unit)? = null

    /**
     * Maps speaker_id to an ordinal; the map's size at insertion becomes the new ordinal, so ids
     * 7, 3, 7 get 0, 1, 0.
     */
    private val speakerOrderMap = mutableMapOf<Int, Int>()

    /**
     * Indexed by ordinal % 4, so the fifth speaker (ordinal 4) reuses the first icon.
     */
    private val imageResList = listOf(
        R.mipmap.trans_header_icon1,
        R.mipmap.trans_header_icon2,
        R.mipmap.trans_header_icon3,
        R.mipmap.trans_header_icon4
    )
    /**
     * Same indexing as imageResList; keep the two lists the same length.
     */
    private val colorResList = listOf(
        R.color.color_header1,
        R.color.color_header2,
        R.color.color_header3,
        R.color.color_header4
    )

    override fun onBindDefViewHolder(holder: BaseBindViewHolder<ItemTransliteLayoutBinding>, item: Sentence?, position: Int) {
        item?.let {
            item.speaker_id?.let {
                // Speakers are numbered in the order they first appear
                val speakerOrder = speakerOrderMap.getOrPut(it) { speakerOrderMap.size }
                //头像
                holder.binding.ivHeader.setImageResource(imageResList[speakerOrder % 4])

                // The label is the speaker string followed by ordinal + 1, so ordinal 0 shows as
                // speaker 1.
                holder.binding.tvName.text = "${string(holder.binding.root.context, R.string.speaker)}${speakerOrder + 1}"
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.tvName.setTextColor(color(holder.binding.root.context, colorResList[speakerOrder % 4]))
                holder.binding.ivHeader.setWidthAndHeight(15f)
            } ?: let {
                // Rows without a speaker get a small oval marker and an empty name instead of an
                // avatar.
                holder.binding.ivHeader.setImageResource(R.drawable.trans_oval)
                holder.binding.tvName.text = ""
                holder.binding.ivHeader.setWidthAndHeight(8f)
            }
            holder.binding.tvTime.text = formatTime(it.end_time)
            holder.binding.tvContent.text = it.text
            //翻译结果
            holder.binding.translation.text = it.translation ?: ""
            // Only a null translation hides the view; an empty string still leaves it visible.
            holder.binding.translation.visibility = if (it.translation == null) View.GONE else View.VISIBLE
            // The lambda captures item and position at bind time.
            holder.binding.transLl.onClick {
                onItemCheckListener?.invoke(item, position)
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemTransliteLayoutBinding {
        return ItemTransliteLayoutBinding.inflate(layoutInflater, parent, false)
    }

    /**
     * Integer division drops leftover milliseconds, and hours do not wrap at 24: 3725000 ms gives
     * 3725 s, shown as 01:02:05, while 90000000 ms gives 25:00:00.
     */
    private fun formatTime(milliseconds: Int): String {
        val totalSeconds = milliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
    }

}
