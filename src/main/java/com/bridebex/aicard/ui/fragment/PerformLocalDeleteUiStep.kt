/*
 * Finishes a local delete on the main thread: removes the deleted items from the shown list and,
 * if asked, shows a success toast.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.view.SafeToast

/**
 * 在主线程从列表移除已删除的文件，并在需要时提示删除成功。
 */
internal fun HomeFragment.performLocalDeleteUiStep(
    deletedItems: List<AudioFileBean>,
    showSuccessToast: Boolean
) {
    removeDeletedFilesFromCurrentUi(deletedItems)
    if (showSuccessToast) {
        // Skipped when the fragment has no context.
        context?.let { SafeToast.show(it, getString(R.string.delete_success)) }
    }
}
