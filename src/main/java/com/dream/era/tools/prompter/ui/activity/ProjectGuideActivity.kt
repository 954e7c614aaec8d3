/*
 * Shows a two-page swipeable guide: a ViewPager2 holding GuidePageOneFragment and
 * GuidePageTwoFragment, with two indicator dots, a continue/confirm button and a nav icon.
 * onPageSelected keeps currentPage in step with the pager, then relabels the button and refreshes
 * the indicators. Clicks go to ProjectGuideClickListener, which is given this activity plus 0 for
 * the nav icon and 1 for the button. exitGuide ends the guide and opens RemoteMasterActivity
 * unless the enter_from extra says otherwise.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.databinding.ActivityProjectGuideBinding
import com.dream.era.tools.prompter.ui.fragment.GuidePageOneFragment
import com.dream.era.tools.prompter.ui.fragment.GuidePageTwoFragment

/**
 * 项目引导页面
 * 包含两个页面，可通过左右滑动切换
 */
class ProjectGuideActivity : BaseActivity() {
    
    /**
     * Assigned in onCreate; updatePageIndicators and the listeners read it, so none may run before
     * that.
     */
    lateinit var binding: ActivityProjectGuideBinding
    
    // 当前页面索引 (0 或 1)
    var currentPage = 0

    companion object
    
    /**
     * 退出引导页面
     */
    fun exitGuide() {
        // Only the exact value from_master_issue skips the launch. A missing extra yields null and
        // still opens RemoteMasterActivity.
        val enterFromMasterIssue = intent.getStringExtra("enter_from") == "from_master_issue"
        if (!enterFromMasterIssue) {
            // 如果不是从 from_master_issue 进入，则启动 RemoteMasterActivity
            startActivity(RemoteMasterActivity.createIntent(this, 0, "from_guide"))
        }
        finish()
    }
    
    /**
     * 页面适配器
     */
    inner class GuidePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        
        /**
         * This count must match the when branches below, since any other position throws.
         */
        override fun getItemCount(): Int = 2
        
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> GuidePageOneFragment()
                1 -> GuidePageTwoFragment()
                else -> throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }
    
    /**
     * 更新页面指示器
     */
    fun updatePageIndicators() {
        // 更新指示器点的透明度以显示当前页面
        binding.indicatorOne.alpha = if (currentPage == 0) 1.0f else 0.5f
        // For example, with currentPage 1, indicatorOne is dimmed to 0.5 and indicatorTwo shows at
        // 1.0.
        binding.indicatorTwo.alpha = if (currentPage == 1) 1.0f else 0.5f
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化ViewBinding
        binding = ActivityProjectGuideBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        
        // 设置导航图标点击事件
        binding.navIcon.setOnClickListener(ProjectGuideClickListener(this, 0))

        // 设置底部按钮Listener
        binding.btnContinueOrConfirm.text = if (currentPage == 0) "继续" else "确定"
        // The label set just above reflects only the starting page; onPageSelected updates it
        // after each swipe.
        binding.btnContinueOrConfirm.setOnClickListener(ProjectGuideClickListener(this, 1))

        // 默认不勾选 CheckBox
        binding.cbNoRemind.setChecked(false)
        // 设置ViewPager2适配器
        val pagerAdapter = GuidePagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        
        // 设置ViewPager2为可交互状态，支持左右滑动
        binding.viewPager.isUserInputEnabled = true
        
        // 注册页面切换回调
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // currentPage must be updated first, because both the label and
                // updatePageIndicators read it.
                currentPage = position
                binding.btnContinueOrConfirm.text = if (currentPage == 0) "继续" else "确定"
                updatePageIndicators()
            }
        })
        
        // 更新初始指示器状态
        updatePageIndicators()
    }
    
}
