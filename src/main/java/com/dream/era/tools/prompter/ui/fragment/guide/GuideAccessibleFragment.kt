/*
 * Runs one guide page with an image carousel and two buttons, and reports success once
 * RecordAudioService is seen running. initView fills the pager and starts a runnable that reposts
 * itself every two seconds until onDestroy removes it. onResume and onVisible re-check the service
 * only if it was not running at initData. On success, showGrantedSuccess changes the button text
 * and, one second later, asks the companion listener for the next page. The companion fields are
 * shared by every instance, so the host must set them for the page to advance.
 */
package com.dream.era.tools.prompter.ui.fragment.guide

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.ui.activity.IUpdatePageListener
import com.dream.era.tools.prompter.ui.adapter.ImagePagerAdapter
import com.dream.era.tools.prompter.ui.fragment.BaseFragment
import com.dream.era.tools.prompter.utils.XBEventUtils

class GuideAccessibleFragment : BaseFragment() {

    companion object {
        /**
         * Null still lets success change the text; the safe call then skips the page change.
         */
        var updatePageListener:IUpdatePageListener? = null
        /**
         * This page's position in the guide; success requests sharedIndex + 1, so 2 leads to page
         * 3.
         */
        var sharedIndex:Int = 0
    }


    private val tvStart: TextView by lazy {
        mRootView.findViewById(R.id.tvStart)
    }
    private val tvSwitch: TextView by lazy {
        mRootView.findViewById(R.id.tvSwitch)
    }
    private val viewPager2: ViewPager2 by lazy {
        mRootView.findViewById(R.id.viewPager2)
    }

    private val imageResIds = arrayListOf(
        R.drawable.setting_img5,
        R.drawable.setting_img6,
        R.drawable.setting_img7
    )
    private var adapter: ImagePagerAdapter? = null
    private var autoSwitchRunnable: Runnable? = null
    /**
     * Main-looper handler, so the delayed page change runs on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_accessible
    }

    override fun initData() {
        // Each button gets its own GuideClickListener; they differ only in the integer, 0 or 1,
        // passed along with this fragment.
        this.tvStart.setOnClickListener(GuideClickListener(0, this))
        this.tvSwitch.setOnClickListener(GuideClickListener(1, this))

        // Checked only here. If the service is already running, onResume and onVisible skip the
        // success text.
        hasAudioPermission = RecordAudioService.isServiceRunning()
    }

    override fun initView() {
        adapter = ImagePagerAdapter(mActivity,imageResIds)
        getViewPager().adapter = adapter

        // 每2秒自动切换一页
        val runnable = object : Runnable {
            private var currentPage = 0
            private val pageCount = imageResIds.size
            override fun run() {
                // Wraps at the image count: with three images the pages go 1, 2, 0, 1. The counter
                // ignores manual swipes, so the next switch follows the counter, not the page
                // shown.
                currentPage = (currentPage + 1) % pageCount
                getViewPager().currentItem = currentPage
                getViewPager().postDelayed(this, 2000)
            }
        }
        autoSwitchRunnable = runnable
        getViewPager().postDelayed(runnable, 2000)

        XBEventUtils.logAiFloatGuide("acc_show",GuideAccessibleFragment::class.java.simpleName)
    }

    var hasAudioPermission = false
    override fun onVisible() {
        super.onVisible()
        Logger.d(GuideAccessibleFragment::class.java.simpleName,"onVisible() called;")
        if (!hasAudioPermission){
            if (RecordAudioService.isServiceRunning()){
                showGrantedSuccess()
            }
        }
    }

    fun getViewPager():ViewPager2{
        return viewPager2
    }

    fun showGrantedSuccess(){
        tvStart.text = "授权成功"
        // One second after the text changes, the guide moves on to the next page.
        handler.postDelayed({ updatePageListener?.onPageUpdate(sharedIndex + 1) }, 1000)
        XBEventUtils.logAiFloatGuide("acc_success",GuideAccessibleFragment::class.java.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        autoSwitchRunnable?.let { getViewPager().removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        Logger.d(GuideAccessibleFragment::class.java.simpleName,"onResume() called;")
        if (!hasAudioPermission){
            if (RecordAudioService.isServiceRunning()){
                showGrantedSuccess()
            }
        }
    }
}
