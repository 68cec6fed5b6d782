/*
 * Forwards one call to HomeFragment.setDisconnectedState and keeps no state.
 */
package com.bridebex.aicard.ui.fragment

class BleListDisconnectedSetState(private val fragment: HomeFragment) {
    fun execute() {
        fragment.setDisconnectedState()
    }
}
