/*
 * Accessibility service that only logs what happens to it. It publishes its connected instance in
 * a companion field: set in onServiceConnected and cleared in onDestroy or onInterrupt, so other
 * code can check whether it is running.
 */
package com.dream.era.tools.prompter

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dream.era.common.utils.Logger

/**
 * @desc : 无障碍服务
 */
class RecordAudioService : AccessibilityService() {
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        Logger.d("RecordAudioService", "onAccessibilityEvent() called;")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("RecordAudioService", "onDestroy() 服务销毁")
        instance = null
    }

    override fun onInterrupt() {
        Logger.d("RecordAudioService", "onInterrupt() called; 被迫中断，可能系统回收，性能不足时回收")
        instance = null
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
        Logger.d("RecordAudioService", "onServiceConnected() 服务启动成功")
    }

    companion object {
        /**
         * 当前已连接的服务实例
         */
        var instance: RecordAudioService? = null

        /**
         * True from onServiceConnected until the next onDestroy or onInterrupt.
         */
        fun isServiceRunning(): Boolean {
            return instance != null
        }

    }
}
