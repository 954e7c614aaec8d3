/*
 * Shows the module's saved photos and recordings in a pager backed by MediaAdapter, loaded from
 * queryMedia when the view is created. Back, share and delete each get a PreviewActionListener
 * with its own code, and that listener calls back into onBackPressed, shareImage and currentPage.
 */
package com.dream.era.tools.xbcamera.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dream.era.tools.xbcamera.adapter.Media
import com.dream.era.tools.xbcamera.adapter.MediaAdapter
import com.dream.era.tools.xbcamera.adapter.queryMedia
import com.dream.era.tools.xbcamera.databinding.FragmentPreviewBinding

/** Pages through the module's photos and recordings: back, share, delete; a recording opens in a player. */
class PreviewFragment : Fragment() {
    lateinit var binding: FragmentPreviewBinding
    /**
     * Tapping a recording hands it to an external video player, and tapping a photo does nothing.
     * onItemDeleted deletes the uri through the resolver, then leaves the screen when the caller
     * reports the list empty.
     */
    val mediaAdapter = MediaAdapter(
        onItemClick = { isVideo, uri ->
            if (isVideo) startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4"))
        },
        onItemDeleted = { isEmpty, uri ->
            requireContext().contentResolver.delete(uri, null, null)
            if (isEmpty) onBackPressed()
        },
    )
    /**
     * Reads the pager, so it works only after onCreateView has set binding.
     */
    val currentPage: Int get() = binding.pagerPhotos.currentItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pagerPhotos.adapter = mediaAdapter
        // Queried synchronously on this thread, photos before recordings.
        mediaAdapter.submitList(queryMedia(requireContext().contentResolver))
        binding.btnBack.setOnClickListener(PreviewActionListener(this, 0))
        binding.btnShare.setOnClickListener(PreviewActionListener(this, 1))
        binding.btnDelete.setOnClickListener(PreviewActionListener(this, 2))
    }

    fun onBackPressed() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    fun shareImage(media: Media) {
        val share = Intent(Intent.ACTION_SEND).setType(if (media.isVideo) "video/mp4" else "image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, media.uri)
        startActivity(Intent.createChooser(share, null))
    }
}
