/*
 * Marks one row as changed with a payload, so RecyclerView can rebind it partially.
 */
package com.bridebex.aicard.ui.fragment

class BleListProgressNotify(
    private val fragment: HomeFragment, private val position: Int
) {
    fun execute() {
        fragment.adapter.notifyItemChanged(position, "123123123")
    }
}
