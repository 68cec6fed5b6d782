/*
 * Binds each audio file record to one list row, showing its name, time, duration, type label,
 * transcription text, cloud and download markers, folder label and selection state. The full bind
 * sets every view. The payload bind re-applies only the progress bar when a String payload
 * arrives, so progress ticks skip the rest of the row. In edit mode, tapping the check icon flips
 * the record's isChecked in place, restyles the row and reports the record and its bound position
 * through onItemCheckListener.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ItemHomeFileBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.ext.convertDateFormat
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

class HomeFileAdapter :
    BaseRecyclerViewAdapter<AudioFileBean, ItemHomeFileBinding>() {

    /**
     * Receives the record after its isChecked has been flipped, plus the position captured when
     * the row was last bound.
     */
    var onItemCheckListener: ((bean: AudioFileBean, pos: Int) -> Unit)? = null


    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemHomeFileBinding>,
        item: AudioFileBean?,
        position: Int
    ) {
        item?.let { bean ->
            val displayName = bean.name.ifBlank { bean.displayName }
            // Drops the extension, so "rec_01.m4a" becomes "rec_01"; a name with no dot is kept
            // whole.
            val timeSource = bean.displayName.substringBeforeLast('.')
            holder.binding.tvName.text = displayName
            // A non-empty createTime wins; otherwise the time is derived from the extension-less
            // file name.
            holder.binding.tvTime.text = if (!bean.createTime.isNullOrEmpty()) {
                bean.createTime
            } else {
                timeSource.convertDateFormat()
            }
            val showDuration = shouldShowDuration(bean.duration)
            holder.binding.tvDuration.text = bean.duration
            // INVISIBLE rather than GONE keeps the duration's space in the layout when it is
            // hidden.
            holder.binding.tvDuration.visibility =
                if (showDuration) View.VISIBLE else View.INVISIBLE
            // typeName 0 shows "call"; every other value, including null, shows "note".
            holder.binding.tvType.text = if (bean.typeName == 0) "call" else "note"
            holder.binding.tvTranscription.text = if (bean.transcripts.isNullOrEmpty()) {
                holder.itemView.context.getString(R.string.pending_transcription)
            } else {
                bean.transcripts
            }
            holder.binding.ivCloudUploaded.visibility =
                if (bean.isUploadedToCloud || bean.isCloudOnly || bean.cloudUploadStatus == "uploaded") View.VISIBLE else View.GONE
            holder.binding.progressBar.visibility =
                if (bean.progress in 1..99) View.VISIBLE else View.GONE

            // A null isChecked is styled as unchecked.
            holder.binding.consBg.background = if (bean.isChecked == true) {
                holder.itemView.drawable(R.drawable.bg_dee7_rad4)
            } else {
                holder.itemView.drawable(R.drawable.bg_white_rad4)
            }
            // Only an explicit true shows the check icon; null and false hide it.
            if (bean.isEdit == true) {
                holder.binding.ivCheck.visibility = View.VISIBLE
                holder.binding.ivCheck.setImageResource(
                    if (bean.isChecked == true) R.mipmap.file_check
                    else R.mipmap.file_uncheck
                )
            } else {
                holder.binding.ivCheck.visibility = View.GONE
            }
            // A record counts as local when hasDown is true or it has a non-empty path; vTag marks
            // records without a local copy.
            val hasLocalFile = bean.hasDown == true || !bean.path.isNullOrEmpty()
            holder.binding.vTag.visibility = if (hasLocalFile) View.GONE else View.VISIBLE
            val shouldShowFolder =
                !hasLocalFile && !bean.folderName.isNullOrBlank() && (bean.folderId ?: -1L) > 0
            holder.binding.tvFile.text = bean.folderName ?: ""
            holder.binding.tvFile.visibility =
                if (shouldShowFolder) View.VISIBLE else View.GONE
            // The handler is re-registered on every bind, so it always captures the bean and
            // position of the latest bind.
            holder.binding.ivCheck.onClick {
                // Only an explicit false returns early; a null isEdit still toggles, although the
                // icon is hidden unless isEdit is true.
                if (bean.isEdit == false) return@onClick
                // Null or false becomes true, and true becomes false, on the shared record, so
                // later binds show the new state.
                bean.isChecked = bean.isChecked != true
                holder.binding.ivCheck.setImageResource(
                    if (bean.isChecked == true) R.mipmap.file_check
                    else R.mipmap.file_uncheck
                )
                // Views are restyled directly here; this handler makes no notify call, so the row
                // is not rebound.
                holder.binding.consBg.background = if (bean.isChecked == true) {
                    holder.itemView.drawable(R.drawable.bg_dee7_rad4)
                } else {
                    holder.itemView.drawable(R.drawable.bg_white_rad4)
                }
                onItemCheckListener?.invoke(bean, position)
            }
            updateProgressView(holder, bean)
        }
    }

    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemHomeFileBinding>,
        item: AudioFileBean?,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindDefViewHolder(holder, item, position, payloads)
        item?.let { bean ->
            // String payloads only refresh the progress bar
            for (any in payloads) {
                // Payloads that are not Strings are ignored here, and each String payload repeats
                // the same refresh.
                if (any is String) {
                    updateProgressView(holder, bean)
                }
            }
        }
    }


    private fun updateProgressView(
        holder: BaseBindViewHolder<ItemHomeFileBinding>,
        bean: AudioFileBean
    ) {
        val progressBar = holder.binding.progressBar
        // The value is set before the visibility check, so 100 fills the bar but then hides it,
        // and 0 hides it too.
        progressBar.progress = bean.progress
        val isVisible = bean.progress in 1..99
        progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun shouldShowDuration(duration: String?): Boolean {
        // Null and whitespace-only values normalise to "" and hide the duration.
        val normalized = duration?.trim().orEmpty()
        if (normalized.isBlank()) return false
        // Only these exact zero forms hide the duration, e.g. " 00:00 " trims to "00:00" and
        // hides, while "0:00" still shows.
        return normalized != "0" && normalized != "00:00" && normalized != "00:00:00"
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemHomeFileBinding {
        // attachToParent is false because the RecyclerView attaches rows itself.
        return ItemHomeFileBinding.inflate(layoutInflater, parent, false)
    }
}
