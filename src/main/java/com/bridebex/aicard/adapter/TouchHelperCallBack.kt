/*
 * ItemTouchHelper callback that lets rows be dragged into a new order but never swiped. Grids can
 * be dragged in four directions; other layouts only up and down. Swipe flags are 0 and long-press
 * drag is off, so a drag starts only when code calls ItemTouchHelper.startDrag. Each move rewrites
 * the adapter's live list, notifies RecyclerView and then calls onMoved.
 */
package com.bridebex.aicard.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * Drag to reorder: moves the row in adapter.data, notifies the move, then calls onMoved.
 */
class TouchHelperCallBack(
    private val adapter: BaseRecyclerViewAdapter<*, *>,
    private val onMoved: () -> Unit
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        if (from < to) {
            // Rotating the sublist shifts every row between the two positions by one place, which
            // matches what notifyItemMoved animates. For example, moving from 1 to 3 in [a,b,c,d]
            // gives [a,c,d,b].
            Collections.rotate(adapter.data.subList(from, to + 1), -1)
        } else {
            Collections.rotate(adapter.data.subList(to, from + 1), 1)
        }
        adapter.notifyItemMoved(from, to)
        // onMoved runs on every onMove call during a drag, not once when the row is dropped.
        onMoved()
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isLongPressDragEnabled(): Boolean = false
}
