/*
 * Shows the first guide page. onCreateView inflates the binding, onViewCreated fades the image in
 * and then the two texts, and onDestroyView drops the binding.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dream.era.tools.prompter.databinding.FragmentGuidePageOneBinding

class GuidePageOneFragment : Fragment() {

    var binding: FragmentGuidePageOneBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        val viewBinding = FragmentGuidePageOneBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.iv1.alpha = 0f
        binding!!.iv1.animate()
            .alpha(1f)
            .setDuration(500)
            .start()
        // tv1 and tv2 are nullable, so some layout variant lacks them; when present, tv1 fades in
        // over 300–800 ms and tv2 over 500–1000 ms, after the image's 0–500 ms.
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
