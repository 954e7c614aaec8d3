/*
 * Shows a list of drawable resource IDs as RecyclerView pages, one image per item, each inflated
 * from item_image_pager and bound by setting its iv_content ImageView.
 */
package com.dream.era.tools.prompter.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dream.era.tools.prompter.R

internal class ImagePagerAdapter(activity: Activity, imageList: ArrayList<Int>) :
    RecyclerView.Adapter<ImagePagerAdapter.ViewHolder>() {

    private val context: Context = activity
    /**
     * Holds the caller's list itself, so size and content follow it, but this adapter sends no
     * change notifications.
     */
    private val imageList: List<Int> = imageList

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.setImageResource(imageList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_image_pager, parent, false)
        val viewHolder = ViewHolder(inflate)
        viewHolder.imageView = inflate.findViewById<ImageView>(R.id.iv_content)
        return viewHolder
    }

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set in onCreateViewHolder right after construction, so binding never sees it
         * uninitialized.
         */
        lateinit var imageView: ImageView
    }
}
