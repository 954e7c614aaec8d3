/*
 * Shows the second guide page, where the image and both texts fade in once the view is created, as
 * on the first page, while iv1's drawable runs as an animation that onResume starts and onPause
 * and onDestroyView stop. The binding lives from onCreateView to onDestroyView, and each cast
 * requires iv1's drawable to implement Animatable.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dream.era.tools.prompter.databinding.FragmentGuidePageTwoBinding

class GuidePageTwoFragment : Fragment() {

    var binding: FragmentGuidePageTwoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentGuidePageTwoBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // iv1's frame animation is stopped while the binding is still reachable; after the next line it cannot be.
        (binding!!.iv1.drawable as Animatable).stop()
        this.binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops the frame animation; onResume starts it again only when it is not running.
        (binding!!.iv1.drawable as Animatable).stop()
    }

    override fun onResume() {
        super.onResume()
        // onResume comes after onViewCreated, so the binding exists here; the isRunning check
        // starts the animation only when it is stopped, such as after onPause.
        val animation = binding!!.iv1.drawable as Animatable
        if (!animation.isRunning)
            animation.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.iv1.alpha = 0f
        binding!!.iv1.animate()
            .alpha(1f)
            .setDuration(500)
            .start()
        // Nullable text views may be missing from a layout variant; tv1 fades in over 300–800 ms,
        // tv2 over 500–1000 ms.
        binding!!.tv1?.let {
            it.alpha = 0f
            it.animate()
                .alpha(1f)
                .setStartDelay(300)
                .setDuration(500)
                .start()
        }
        binding!!.tv2?.let {
            it.alpha = 0f
            it.animate()
                .alpha(1f)
                .setStartDelay(500)
                .setDuration(500)
                .start()
        }
    }

}
