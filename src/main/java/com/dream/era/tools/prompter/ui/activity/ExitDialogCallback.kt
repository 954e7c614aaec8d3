/*
 * Handles the exit confirmation dialog: confirm finishes the given RemoteControllerActivity, while
 * cancel only logs and leaves it open.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger

class ExitDialogCallback(private val activity: RemoteControllerActivity) : ICallback {
    override fun onConfirm() {
        Logger.d("RemoteControllerActivity", "onOk() 确认退出")
        activity.finish()
    }

    override fun onCancel() {
        Logger.d("RemoteControllerActivity", "onNo() 取消")
    }
}
