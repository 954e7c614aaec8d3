/*
 * Runs a four-step setup guide in a ViewPager2 where swiping is turned off, so pages change only
 * through onPageUpdate. The activity hands itself to each guide fragment class as the page
 * listener through static fields. On creation it opens the first step whose requirement is still
 * missing: audio permission, overlay permission, a running RecordAudioService, or else the camera
 * page. It logs that choice as an event and jumps there. The back and finish buttons go to
 * PrompterGuideClickListener with codes 0 and 1.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.permission.FloatPermissionUtils
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.ui.fragment.BaseFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideAccessibleFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideAudioPermissionFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideFloatPermissionFragment
import com.dream.era.tools.prompter.ui.fragment.guide.GuideOpenCameraFragment
import com.dream.era.tools.prompter.ui.view.IndicatorView
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo

class PrompterGuideActivity : BaseActivity(), IUpdatePageListener {

    private val viewPager2 by lazy { findViewById<ViewPager2>(R.id.view_pager) }
    private val indicatorView by lazy { findViewById<IndicatorView>(R.id.indicator_view) }

    /**
     * Built once in init and served as-is by the adapter, so list position n is the page shown at
     * ViewPager2 position n.
     */
    private val fragments: ArrayList<BaseFragment>

    companion object {
        var promptInfo: PrompterInfo? = null
    }

    init {
        // Each guide page receives its page index and the page listener through static fields
        val guideAudioPermissionFragment = GuideAudioPermissionFragment()
        // These are static fields, so every new guide activity overwrites them and the last one
        // created receives the page updates.
        GuideAudioPermissionFragment.sharedIndex = 0
        GuideAudioPermissionFragment.updatePageListener = this
        guideAudioPermissionFragment.arguments = Bundle().apply {
            putInt("test_id", 1)
        }

        val guideFloatPermissionFragment = GuideFloatPermissionFragment()
        GuideFloatPermissionFragment.sharedIndex = 1
        GuideFloatPermissionFragment.updatePageListener = this
        guideFloatPermissionFragment.arguments = Bundle().apply {
            putInt("test_id", 1)
        }

        val guideAccessibleFragment = GuideAccessibleFragment()
        GuideAccessibleFragment.sharedIndex = 2
        GuideAccessibleFragment.updatePageListener = this
        guideAccessibleFragment.arguments = Bundle().apply {
            putInt("test_id", 1)
        }

        // The camera page gets only the listener and no sharedIndex; its position is fixed at 3 by
        // its place in the list below.
        val guideOpenCameraFragment = GuideOpenCameraFragment()
        GuideOpenCameraFragment.updatePageListener = this
        guideOpenCameraFragment.arguments = Bundle().apply {
            putInt("test_id", 1)
        }

        fragments = arrayListOf(
            guideAudioPermissionFragment,
            guideFloatPermissionFragment,
            guideAccessibleFragment,
            guideOpenCameraFragment,
        )
    }

    /**
     * Out-of-range requests are clamped to the ends, not ignored: with four pages, index 5 becomes
     * 3 and index -1 becomes 0.
     */
    override fun onPageUpdate(index: Int) {
        val finalIndex =
            if (index < 0) 0
            else if (index >= fragments.size) fragments.size - 1
            else index
        viewPager2.currentItem = finalIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_prompter_guide)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            PrompterGuideClickListener(this, 0)
        )

        findViewById<TextView>(R.id.tv_finish).setOnClickListener(
            PrompterGuideClickListener(this, 1)
        )

        viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }

        indicatorView.indicatorItemCount = fragments.size
        // Keeps the indicator dots in step with the page that is actually shown, whichever code
        // moved the pager.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                promptInfo?.apply {
                }
                indicatorView.currentSelectedPosition = viewPager2.currentItem
                indicatorView.postInvalidate()
            }
        })
        viewPager2.offscreenPageLimit = 1
        // With swiping off, onPageUpdate is the only way to move between steps.
        viewPager2.isUserInputEnabled = false

        // Start at the first guide step whose permission is still missing
        var initIndex = 0
        // Assigned in every branch and used only as the label of the logged event.
        val from: String
        if (!PermissionHelper.checkAudioPermission(this)) {
            from = "guideAudio";
        } else if (!FloatPermissionUtils.hasOverlayPermission(this)) {
            initIndex = 1
            from = "guideFloat";
        } else if (!RecordAudioService.isServiceRunning()) {
            initIndex = 2
            from = "guideAcc";
        } else {
            initIndex = 3
            from = "guideCamera";
        }
        XBEventUtils.logAiFloatGuide(from, "PrompterGuideActivity")
        // Goes through onPageUpdate so the starting page uses the same clamping as fragment-driven
        // moves.
        onPageUpdate(initIndex)
    }
}
