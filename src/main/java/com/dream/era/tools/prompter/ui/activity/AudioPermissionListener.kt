/*
 * Hooks the guide page's permission step into PermissionHelper: onOk requests storage and audio
 * permission, then passes each result to the caller's callback before logging it. A denial also
 * shows a toast. A grant closes the guide through exitGuide on the given activity.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager

/**
 * 音频权限监听器实现类，用于项目引导页面
 * 处理权限申请流程
 */
class AudioPermissionListener(private val activity: ProjectGuideActivity) : IPermissionListener {
    
    override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
        // 申请权限
        PermissionHelper.tryShowStorageAndAudioPermission(activity, object : PermissionManager.OnRequestPermissionsCallback {
            override fun onDenied(permission: String) {
                callback.onDenied(permission)
                Logger.d("ProjectGuideActivity", "Audio permission denied: $permission")
                // 权限未授予时，显示Toast提示
                UIUtils.showToast("AI提词，需要录音权限才能试用")
            }
            
            override fun onGranted(code: Int) {
                callback.onGranted(code)
                Logger.d("ProjectGuideActivity", "Audio permission granted")
                // This runs after the caller's callback, so the caller sees the grant before the
                // guide activity finishes.
                activity.exitGuide()
            }
        })
    }
}
