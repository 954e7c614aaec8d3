/*
 * Singleton for runtime permissions: it asks the system for permissions, stores the caller's
 * callback, and later hands one result to it through notifyGranted or notifyDenied. Static helpers
 * test a single permission, join the description texts of still-missing permissions from
 * permissionResIds, and show a dialog whose positive button opens the app's settings page. The
 * only instance state is the stored callback. Each requestPermissions call overwrites it and the
 * first delivered notify call clears it, so a request gets at most one result.
 */
package com.dream.era.tools.prompter.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.activity.GetPermissionEmptyActivity;
import com.dream.era.tools.prompter.ui.activity.PermissionDialogClickListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PermissionManager {
    /**
     * 系统权限申请参数
     */
    public final static int REQUEST_CODE = 2002;

    // 权限 -> 权限说明文案的字符串资源 id
    public final static HashMap<String, Integer> permissionResIds = new HashMap();

    static {
        // Filled once when the class is initialised. A permission with no entry produces no text
        // in getPermissionDescription, so it never appears in a dialog. Some keys share a text,
        // for example both storage permissions and both calendar permissions.
        permissionResIds.put(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                R.string.permission_desc_location
        );

        permissionResIds.put(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                R.string.permission_desc_storage
        );
        permissionResIds.put(
                Manifest.permission.READ_MEDIA_IMAGES,
                R.string.permission_desc_images
        );
        permissionResIds.put(
                Manifest.permission.READ_MEDIA_VIDEO,
                R.string.permission_desc_video
        );
        permissionResIds.put(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                R.string.permission_desc_storage
        );
        permissionResIds.put(
                Manifest.permission.READ_SMS,
                R.string.permission_desc_sms
        );
        permissionResIds.put(
                Manifest.permission.READ_CONTACTS,
                R.string.permission_desc_contacts
        );

        permissionResIds.put(
                Manifest.permission.CAMERA,
                R.string.permission_desc_camera
        );
        permissionResIds.put(
                Manifest.permission.ACCESS_MEDIA_LOCATION,
                R.string.permission_desc_media_location
        );
        permissionResIds.put(
                Manifest.permission.READ_CALENDAR,
                R.string.permission_desc_calendar
        );
        permissionResIds.put(
                Manifest.permission.WRITE_CALENDAR,
                R.string.permission_desc_calendar
        );


        permissionResIds.put(
                Manifest.permission.RECORD_AUDIO,
                R.string.permission_desc_record_audio
        );
    }

    /**
     * Holds the callback from the latest requestPermissions call that did not throw. Because it is
     * a SoftReference, the garbage collector may clear it under memory pressure when nothing else
     * refers to the callback; get() then returns null and the result is dropped.
     */
    public SoftReference<OnRequestPermissionsCallback> callbackRef;


    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialised, which the JVM
     * does once, on the first getInstance call.
     */
    public static class PermissionManagerHolder {
        public final static PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.INSTANCE;
    }

    public static boolean hasPermission(@Nullable Context context, @Nullable String permissionStr) {
        // The order of the && tests matters: a null context or a null or empty name returns false
        // before ContextCompat is called. Only PERMISSION_GRANTED counts as held.
        return context != null && !TextUtils.isEmpty(permissionStr) && ContextCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPermissionDescription(@Nullable Activity activity, @Nullable String[] permissions) {
        // Bad input returns null, while valid input with nothing to describe returns an empty
        // string. Callers treat both alike through TextUtils.isEmpty.
        if (activity == null || permissions == null || permissions.length <= 0) {
            return null;
        }

        StringBuilder permissionsSB = new StringBuilder();
        int idx = 0;
        for (String permission : permissions) {
            // Granted permissions and permissions without a text are skipped, so the message lists
            // only what the user still has to grant. A shared text is appended once per key: with
            // READ_ and WRITE_EXTERNAL_STORAGE both missing, the storage text appears twice.
            if (!hasPermission(activity, permission) && permissionResIds.containsKey(permission)) {
                int resId = permissionResIds.get(permission);
                // Zero is Android's null resource id, so such an entry adds nothing.
                if (resId > 0) {
                    // Texts are separated by "；", with none at the end. For example,
                    // [CAMERA, RECORD_AUDIO] with both missing gives cameraText + "；" + audioText.
                    if (permissionsSB.length() > 0) {
                        permissionsSB.append("；");
                        permissionsSB.append(activity.getString(resId));
                    } else {
                        permissionsSB.append(activity.getString(resId));
                    }

                }
            }
            // idx counts every element, skipped ones included.
            idx++;
        }

        return permissionsSB.toString();
    }

    public static void showSimpleDialog(@Nullable Context context,
                                         @Nullable String message,
                                         @Nullable DialogInterface.OnClickListener positiveButtonListener,
                                         @Nullable DialogInterface.OnClickListener negativeButtonListener) {
        Logger.info("PermissionManager", "showSimpleDialog() called()");
        // Both listeners may be null. A button with a null listener still closes the dialog when
        // pressed. The button labels come from string resources.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.permission_dialog_go_settings, positiveButtonListener)
                .setNegativeButton(R.string.permission_dialog_cancel, negativeButtonListener).create();
        // Touches outside do not close the dialog, so the user must pick a button. The back key is
        // not blocked, because setCancelable is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void tryShowPermissionDialog(Activity activity, String[] permissions) {
        Logger.info("PermissionManager", "tryShowPermissionDialog called()");
        // Everything sits inside one Throwable catch, so a null activity, a missing resource or a
        // bad format string ends in an error log and no dialog.
        try {
            String format = activity.getResources().getString(R.string.permission_dialog_format);
            String permissionDescriptions = getPermissionDescription(activity, permissions);
            if (!TextUtils.isEmpty(permissionDescriptions)) {
                // String.format inserts the joined descriptions as the argument of the format
                // resource.
                String description = String.format(format, permissionDescriptions);
                Logger.info("PermissionManager", "tryShowPermissionDialog description 不为空，尝试弹窗");

                // Only the positive button has an action, opening this app's details page in
                // system settings; the negative button just closes the dialog.
                showSimpleDialog(activity, description, new PermissionManagerOpenSettingsClickListener(activity), null);
            } else {
                Logger.info("PermissionManager", "tryShowPermissionDialog 没有找到权限文案，permissions = " + permissions);
            }
        } catch (Throwable t) {
            Logger.error("PermissionManager", t.getMessage());
        }
    }

    public static void tryShowPermissionDialogFromEmptyActivity(GetPermissionEmptyActivity activity, String[] permissions, final PermissionDialogClickListener clickListener) {
        Logger.info("PermissionManager", "tryShowPermissionDialog called()");
        try {
            String format = activity.getResources().getString(R.string.permission_dialog_format);
            String permissionDescriptions = getPermissionDescription(activity, permissions);
            if (!TextUtils.isEmpty(permissionDescriptions)) {
                String description = String.format(format, permissionDescriptions);
                Logger.info("PermissionManager", "tryShowPermissionDialog description 不为空，尝试弹窗");

                // Same flow as tryShowPermissionDialog, except that a cancel click is forwarded to
                // clickListener through a wrapper and the settings listener takes the empty
                // activity.
                showSimpleDialog(activity, description, new PermissionManagerEmptyActivityOpenSettingsClickListener(activity), new PermissionManagerEmptyActivityCancelClickListener(clickListener));
            } else {
                Logger.info("PermissionManager", "tryShowPermissionDialog 没有找到权限文案，permissions = " + permissions);
            }
        } catch (Throwable t) {
            Logger.error("PermissionManager", t.getMessage());
        }
    }

    public final void notifyDenied(String permissionDenied) {
        // Null until the first requestPermissions call that does not throw, so results arriving
        // before then are ignored.
        if (callbackRef == null) {
            return;
        }

        OnRequestPermissionsCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onDenied(permissionDenied);
            // Cleared after delivery, so a second notify for the same request reaches no one. If
            // get() returned null, nothing is called and the reference is left as is.
            callbackRef.clear();
        }
    }

    public final void notifyGranted(int requestCode) {
        if (callbackRef == null) {
            return;
        }

        OnRequestPermissionsCallback callback = callbackRef.get();
        if (callback != null) {
            // Same one-shot rule as notifyDenied: the result is delivered once and the reference
            // is then cleared.
            callback.onGranted(requestCode);
            callbackRef.clear();
        }
    }


    /**
     * 申请系统权限，结果通过 callback 回调
     */
    public final void requestPermissions(Activity activity, String[] permissions, OnRequestPermissionsCallback callback) {
        Logger.info("PermissionManager", "requestPermissions() called; ");
        if (activity != null) {
            try {
                // callbackRef is set only after the system call returns without throwing. On
                // failure the earlier reference, if any, is kept, and the new callback is never
                // called.
                activity.requestPermissions(permissions, REQUEST_CODE);
                // Replaces any earlier pending callback, so with overlapping requests only the
                // latest caller is notified.
                callbackRef = new SoftReference<>(callback);
            } catch (Throwable e) {
                Logger.errorWithThrowable("PermissionManager", e.getMessage(), e);
            }
        } else {
            // With a null activity nothing is requested and the callback is never invoked.
            Logger.info("PermissionManager", "requestPermissions() params is null; return");
        }
    }


    /**
     * onGranted receives the request code. onDenied receives one denied permission name.
     */
    public interface OnRequestPermissionsCallback {
        void onGranted(int permissionId);


        void onDenied(String permissionDenied);
    }
}
