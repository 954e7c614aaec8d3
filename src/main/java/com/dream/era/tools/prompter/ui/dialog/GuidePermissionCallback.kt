/*
 * Receives permission outcomes from PermissionManager for GuidePermissionActivityDialog.
 */
package com.dream.era.tools.prompter.ui.dialog

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.permission.PermissionManager

class GuidePermissionCallback(private val activity: GuidePermissionActivityDialog) : PermissionManager.OnRequestPermissionsCallback {

    override fun onGranted(requestCode: Int) {
        Logger.info("GuidePermissionActivityDialog", "授权录音权限成功")
        // A grant closes the dialog activity. A denial only logs and leaves the dialog open.
        activity.finish()
    }

    override fun onDenied(permission: String?) {
        Logger.info("GuidePermissionActivityDialog", "授权录音权限失败")
    }

}
