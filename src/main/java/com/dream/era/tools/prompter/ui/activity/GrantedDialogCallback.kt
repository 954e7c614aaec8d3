/*
 * Logs the confirm or cancel choice of the dialog that GuidePermissionActivity shows on resume;
 * neither choice does anything else.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.listener.ICallback
import com.dream.era.common.utils.Logger

class GrantedDialogCallback : ICallback {
    override fun onConfirm() {
        Logger.d("GuidePermissionActivity", "onOk() ")
    }

    override fun onCancel() {
        Logger.d("GuidePermissionActivity", "onNo() 取消")
    }

}
