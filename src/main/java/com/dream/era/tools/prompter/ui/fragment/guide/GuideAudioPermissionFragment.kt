/*
 * Runs the audio-permission guide page, whose button sends clicks to ClickDispatcher with code 10
 * and which logs an "audio_show" event on view setup. It never checks permission itself on resume.
 * Success arrives only when GuideAudioPermissionOkCallback calls showGrantedSuccess after a grant,
 * which changes the text and one second later asks the shared companion listener for page
 * sharedIndex + 1.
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
 * 录音权限
 */
class GuideAudioPermissionFragment : BaseFragment() {

    companion object {
        var updatePageListener: IUpdatePageListener? = null
        var sharedIndex: Int = 0
    }

    private val tvStart by lazy { mRootView.findViewById<TextView>(R.id.tvStart) }
    /**
     * Main-looper handler, so the delayed page change runs on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.fragment_guide_audio_permission
    }

    override fun initData() {

    }

    override fun initView() {
        tvStart.setOnClickListener(ClickDispatcher(this, 10))
        XBEventUtils.logAiFloatGuide(
            "audio_show",
            GuideAudioPermissionFragment::class.java.simpleName
        )
    }

    fun showGrantedSuccess() {
        tvStart.text = "授权成功"
        // One second after the success text is shown, the guide moves on to the next page.
        handler.postDelayed({ updatePageListener?.onPageUpdate(sharedIndex + 1) }, 1000)
        XBEventUtils.logAiFloatGuide(
            "audio_success",
            GuideAudioPermissionFragment::class.java.simpleName
        )
    }

}
