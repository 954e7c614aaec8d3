/*
 * Relays the result of a permission request to a wrapped callback and logs each result first. If
 * the wrapped callback is null, the result is only logged. GetPermissionEmptyActivity wraps a
 * PermissionRequestCallback in it for the microphone request.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.permission.PermissionManager.OnRequestPermissionsCallback

internal class AudioPermissionCallback(private val callback: PermissionRequestCallback?) :
    OnRequestPermissionsCallback {
    override fun onGranted(requestCode: Int) {
        Logger.d(
            "GetPermissionEmptyActivity",
            "tryShowStorageAndAudioPermission() onGranted() 有权限了直接开始"
        )
        callback?.onGranted(requestCode)
    }

    override fun onDenied(permission: String) {
        Logger.d(
            "GetPermissionEmptyActivity",
            "tryShowStorageAndAudioPermission() onDenied() 授权失败，引导去设置里开启权限"
        )
        callback?.onDenied(permission)
    }
}
