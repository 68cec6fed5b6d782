/*
 * Rebinds one adapter row with a payload, allowing a partial RecyclerView update.
 */
package com.bridebex.aicard.ui.fragment

class BindProgressNotify(
    private val fragment: HomeFragment, private val position: Int
) {
    fun execute() {
        fragment.adapter.notifyItemChanged(position, "123123123")
    }
}
