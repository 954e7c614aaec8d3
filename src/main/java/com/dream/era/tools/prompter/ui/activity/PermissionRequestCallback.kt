/*
 * Decides the screen's next step after the microphone request. A grant goes to the caller stored
 * in GetPermissionEmptyActivity.callback and closes the screen. A denial keeps the screen open and
 * asks PermissionManager to show its dialog for that one permission.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionManager.OnRequestPermissionsCallback

internal class PermissionRequestCallback(private val activity: GetPermissionEmptyActivity) :
    OnRequestPermissionsCallback {
    override fun onGranted(requestCode: Int) {
        GetPermissionEmptyActivity.callback?.onGranted(requestCode)
        activity.finish()
    }

    override fun onDenied(permission: String) {
        PermissionManager.tryShowPermissionDialogFromEmptyActivity(
            activity,
            arrayOf(permission),
            PermissionDialogClickListener(permission, activity)
        )
    }
}
