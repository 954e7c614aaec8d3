/*
 * Binds each Media to a page. Photos show their image, while recordings show no image and a
 * visible play icon. Clicks report the item's kind and uri to onItemClick, and list changes are
 * diffed by MediaDiff.
 */
package com.dream.era.tools.xbcamera.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.xbcamera.databinding.ItemPictureBinding

/** Pages of the preview screen, one per photo or recording. */
class MediaAdapter(
    val onItemClick: (Boolean, Uri) -> Unit,
    val onItemDeleted: (Boolean, Uri) -> Unit,
) : ListAdapter<Media, MediaAdapter.PictureViewHolder>(MediaDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PictureViewHolder(ItemPictureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val media = getItem(position)
        // Passing null clears an image left behind by a recycled photo page.
        holder.binding.imagePreview.setImageURI(if (media.isVideo) null else media.uri)
        holder.binding.imagePlay.visibility = if (media.isVideo) View.VISIBLE else View.GONE
        // The listener captures this bind's item, so a rebound holder reports its new media.
        holder.binding.root.setOnClickListener { onItemClick(media.isVideo, media.uri) }
    }

    class PictureViewHolder(val binding: ItemPictureBinding) : RecyclerView.ViewHolder(binding.root)

    private object MediaDiff : DiffUtil.ItemCallback<Media>() {
        /**
         * The same uri means the same item. Contents compare every data-class field, uri and
         * isVideo.
         */
        override fun areItemsTheSame(oldItem: Media, newItem: Media) = oldItem.uri == newItem.uri
        override fun areContentsTheSame(oldItem: Media, newItem: Media) = oldItem == newItem
    }
}
