/*
 * Handles the leave-page confirmation from GuidePermissionActivity.handleBack. Confirming finishes
 * that activity; cancelling only logs, so the user stays on the guide screen.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger

class GuidePermissionBackCallback(private val activity: GuidePermissionActivity) :
    ICallback {
    override fun onConfirm() {
        Logger.d("GuidePermissionActivity", "onOk() 确认退出")
        activity.finish()
    }

    override fun onCancel() {
        Logger.d("GuidePermissionActivity", "onNo() 取消")
    }

}
