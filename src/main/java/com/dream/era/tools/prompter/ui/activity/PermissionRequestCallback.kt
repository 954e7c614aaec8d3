package com.dream.era.tools.prompter.ui.activity

import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionManager.OnRequestPermissionsCallback

/**
 * Passes a grant on to the static callback and finishes the host activity; a denial leaves the
 * activity open.
 */
internal class PermissionRequestCallback(private val activity: GetPermissionEmptyActivity) :
    OnRequestPermissionsCallback {
    override fun onGranted2(requestCode: Int) {
        GetPermissionEmptyActivity.callback?.onGranted2(requestCode)
        activity.finish()
    }

    /**
     * Retries the request for the single denied permission only.
     */
    override fun onDenied2(permission: String) {
        PermissionManager.tryShowPermissionDialogFromEmptyActivity(
            activity,
            arrayOf(permission),
            PermissionDialogClickListener(permission, activity)
        )
    }
}
