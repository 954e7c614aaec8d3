/*
 * Runs the open-camera guide page: on view setup it logs a "camera_show" event, and clicks on
 * tvStart go to ClickDispatcher with code 12 and this fragment. Its companion holds only
 * updatePageListener, without the sharedIndex the other guide pages keep, and nothing in this
 * class reads it.
 */
package com.dream.era.tools.prompter.ui.fragment.guide

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.dream.era.common.base.ClickDispatcher
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.activity.IUpdatePageListener
import com.dream.era.tools.prompter.ui.fragment.BaseFragment
import com.dream.era.tools.prompter.utils.XBEventUtils

/**
 * 打开相机
 */
class GuideOpenCameraFragment : BaseFragment() {

    companion object{
        var updatePageListener:IUpdatePageListener? = null
    }

    val tvStart: TextView by lazy { mRootView.findViewById(R.id.tvStart) }
    private val hander = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_open_camera
    }

    override fun initData() {
        this.tvStart.setOnClickListener(ClickDispatcher(this, 12))
    }

    override fun initView() {
        XBEventUtils.logAiFloatGuide("camera_show",GuideOpenCameraFragment::class.java.simpleName)
    }

}
