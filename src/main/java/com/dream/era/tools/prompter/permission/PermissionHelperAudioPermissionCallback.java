/*
 * Wraps a caller's permission callback for the microphone request. Granted results are passed
 * through unchanged. A denial is passed on and then followed by a dialog, built for the stored
 * activity, that describes the denied permission and offers to open the app's system settings.
 */
package com.dream.era.tools.prompter.permission;

import android.app.Activity;

import com.dream.era.common.utils.Logger;

class PermissionHelperAudioPermissionCallback implements PermissionManager.OnRequestPermissionsCallback {
    public final Activity activity;
    public final PermissionManager.OnRequestPermissionsCallback callback;

    public PermissionHelperAudioPermissionCallback(final Activity activity, final PermissionManager.OnRequestPermissionsCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onGranted(int requestCode) {
        Logger.info("PermissionHelper", "tryShowStorageAndAudioPermission() onGranted() 有权限了直接开始");
        if (this.callback != null) {
            this.callback.onGranted(requestCode);
        }
    }

    @Override
    public final void onDenied(String permissionDenied) {
        Logger.info("PermissionHelper", "tryShowStorageAndAudioPermission() onDenied() 授权失败，引导去设置里开启权限");
        if (this.callback != null) {
            this.callback.onDenied(permissionDenied);
        }

        // The caller is told first, then the dialog is attempted. It appears only if the
        // permission is still not held and has a description text.
        PermissionManager.getInstance().tryShowPermissionDialog(this.activity, new String[] { permissionDenied });
    }
}
