/*
 * Connects ItemTouchHelper's drag lifecycle to an ItemTouchHelperAdapter. onMove reports each
 * step, onSelectedChanged reports the lift when a drag starts, and clearView reports the drop.
 * With a null adapter every report is skipped, but dragging itself still works.
 */
package com.dream.era.tools.prompter.ui.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag up and down, no swipe; the moves go to the adapter.
 */
class SimpleItemTouchHelperCallback(private val adapter: ItemTouchHelperAdapter?) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Drag flags allow only up and down, and the swipe flags are 0, so rows never slide
        // sideways.
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        adapter?.onItemMove(viewHolder, target)
        // Returning true tells ItemTouchHelper the move happened, so the drag goes on to further
        // targets.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // This runs only when a drag starts; the end of a drag is reported in clearView.
            adapter?.onItemDismiss(viewHolder)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // The super call resets the row's view first, and only then does the adapter get the drop.
        adapter?.onItemClear(viewHolder)
    }
}
