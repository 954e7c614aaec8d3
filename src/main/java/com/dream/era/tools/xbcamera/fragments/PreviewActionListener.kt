package com.dream.era.tools.xbcamera.fragments

import android.view.View

/**
 * Click handler for the preview screen: back (0), share (1) or delete (any other [action]).
 */
class PreviewActionListener(val fragment: PreviewFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> fragment.onBackPressed()
            1 -> {
                val position = fragment.currentPage
                val adapter = fragment.mediaAdapter
                // A page index at or past the item count makes share a no-op.
                if (position < adapter.itemCount) {
                    val media = adapter.currentList[position]
                    fragment.shareImage(media)
                }
            }
            else -> {
                val position = fragment.currentPage
                val adapter = fragment.mediaAdapter
                if (position < adapter.itemCount) {
                    // The item is read before removal, so its uri is still available for the
                    // callback.
                    val media = adapter.currentList[position]
                    // A copy is edited and submitted, so the adapter receives a new list instance
                    // rather than its own list changed in place.
                    val list = adapter.currentList.toMutableList()
                    list.removeAt(position)
                    adapter.submitList(list)
                    // Tells whether the list is now empty and which item was removed
                    adapter.onItemDeleted(list.size == 0, media.uri)
                }
            }
        }
    }
}
