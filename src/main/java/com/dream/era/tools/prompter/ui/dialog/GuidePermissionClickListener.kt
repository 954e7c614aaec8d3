/*
 * Handles the permission guide screen's buttons. Action 0 asks PermissionHelper to request storage
 * and audio permissions, passing a GuidePermissionCallback bound to this screen; any other code
 * finishes the screen.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View
import com.dream.era.tools.prompter.permission.PermissionHelper

class GuidePermissionClickListener(
    val dialog: GuidePermissionActivityDialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_PERMISSION = 0
    }

    override fun onClick(view: View?) {
        when (action) {
            // 申请权限
            ACTION_PERMISSION -> {
                PermissionHelper.tryShowStorageAndAudioPermission(dialog, GuidePermissionCallback(dialog))
            }

            // 关闭页面
            else -> {
                dialog.finish()
            }
        }
    }
}
