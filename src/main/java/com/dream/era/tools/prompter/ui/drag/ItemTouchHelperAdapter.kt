package com.dream.era.tools.prompter.ui.drag

import androidx.recyclerview.widget.RecyclerView

/**
 * What a list adapter does while a row is dragged: move it, lift it, put it down.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(holder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?)

    fun onItemDismiss(holder: RecyclerView.ViewHolder?)

    fun onItemClear(holder: RecyclerView.ViewHolder?)
}
