/*
 * Reloads the fragment's audio list, sets the passed manager's downloading-file value to 0, and
 * clears the current bean and index.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.utils.BleRecorderManagerForBY

class BindTransferComplete(
     private val fragment: HomeFragment,
     private val byManager: BleRecorderManagerForBY
) {
    fun execute() {
        fragment.loadAllAudios()
        byManager.setDowningFile(0)
        fragment.currentBean = null
        fragment.currentIndex = null
    }
}
