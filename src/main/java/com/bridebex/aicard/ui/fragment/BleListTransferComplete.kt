/*
 * Same steps as BindTransferComplete, but resets the fragment's own bleManager instead of a passed
 * one.
 */
package com.bridebex.aicard.ui.fragment

class BleListTransferComplete(private val fragment: HomeFragment) {
    fun execute() {
        fragment.loadAllAudios()
        fragment.bleManager.setDowningFile(0)
        fragment.currentBean = null
        fragment.currentIndex = null
    }
}
