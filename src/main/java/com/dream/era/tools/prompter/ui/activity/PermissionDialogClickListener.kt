package com.dream.era.tools.prompter.ui.activity

import android.content.DialogInterface

/**
 * Negative button of the settings dialog on GetPermissionEmptyActivity: reports the denial to the
 * waiting callback and closes the page.
 */
class PermissionDialogClickListener(
    private val permission: String,
    private val activity: GetPermissionEmptyActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        GetPermissionEmptyActivity.callback?.onDenied(permission)
        activity.finish()
    }
}
