/*
 * Checks and requests the runtime permissions needed for audio-only and camera recording, built on
 * the PermissionManager singleton. The two check methods only read the granted state. The two
 * request methods test first. If nothing is missing they call the caller's callback at once with
 * REQUEST_CODE. Otherwise they hand the request to PermissionManager with a wrapper callback that
 * passes the result on and, on denial, offers a dialog leading to the app's settings page.
 */
package com.dream.era.tools.prompter.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dream.era.common.utils.Logger;

public class PermissionHelper {

    /**
     * 检测相机录制权限（含麦克风权限，Android 10 以下还需存储权限）
     */
    public static boolean checkCameraPermission(Context context) {
        // Audio is tested first, so a missing microphone permission returns false without checking
        // the camera. The result is true only when RECORD_AUDIO and CAMERA are held and, below
        // Android 10 (Q), WRITE_EXTERNAL_STORAGE is held too.
        if (checkAudioPermission(context)) {
            Logger.info("PermissionHelper", "checkCameraPermission() called");
            if (PermissionManager.getInstance().hasPermission(
                    context,
                    Manifest.permission.CAMERA
            )) {
                if (context == null) {
                    Logger.error("PermissionHelper", "checkStorageAndFloatPermission() context为空了，返回false");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        || PermissionManager.getInstance().hasPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    // On Android 10 and later this is reached without any storage check, because
                    // the SDK test short-circuits the || before hasPermission is called.
                    return true;
                }
            }
        }
        // A missing permission at any step falls through to false.
        return false;
    }

    /**
     * 检测mic录制权限
     */
    public static boolean checkAudioPermission(Context context) {
        Logger.info("PermissionHelper", "checkAudioPermission() called");
        // Also false when context is null, because hasPermission checks for null before asking the
        // system.
        return PermissionManager.getInstance().hasPermission(
                context,
                Manifest.permission.RECORD_AUDIO
        );

    }


    /**
     * 申请麦克风权限，拒绝时引导去设置里开启权限
     */
    public static void tryShowStorageAndAudioPermission(Activity activity, PermissionManager.OnRequestPermissionsCallback callback) {
        Logger.info("PermissionHelper", "tryShowStorageAndAudioPermission() called;");
        // Only RECORD_AUDIO is requested; no storage permission is part of this request.
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO
        };

        // When the permission is missing, the result arrives later through the wrapper callback.
        // When it is already held, the caller's callback runs synchronously before this method
        // returns.
        if (!PermissionManager.getInstance().hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionHelperAudioPermissionCallback(activity, callback));
        } else {
            Logger.info("PermissionHelper", "tryShowStorageAndAudioPermission() 本来有权限 检查悬浮窗");
            // REQUEST_CODE is passed so the caller gets the same code whether or not a system
            // request happened. Here callback must not be null, since it is called without the
            // null test the wrapper callbacks make.
            callback.onGranted(PermissionManager.REQUEST_CODE);
        }
    }

    /**
     * 申请相机、麦克风权限，Android 10 以下同时申请存储权限
     */
    public static void tryShowCameraAndAudioAndStorageCallbackPermission(Activity activity, PermissionManager.OnRequestPermissionsCallback callback) {
        Logger.info("PermissionHelper", "tryShowCameraAndAudioAndStorageCallbackPermission() called;");
        String[] permissions;

        //10后 多媒体文件不再需要权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        }

        // If any one permission is missing, the whole set is requested again, so the list matches
        // what checkCameraPermission tests.
        if (!checkCameraPermission(activity)) {
            // A new wrapper is created for each request. PermissionManager keeps it only through a
            // SoftReference, and a later request replaces it.
            PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionHelperCameraAudioStoragePermissionCallback(activity, callback));
        } else {
            Logger.info("PermissionHelper", "tryShowStorageAndAudioPermission() 本来有权限 检查悬浮窗");
            callback.onGranted(PermissionManager.REQUEST_CODE);
        }
    }
}
