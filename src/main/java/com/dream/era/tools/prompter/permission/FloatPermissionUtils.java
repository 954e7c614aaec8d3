/*
 * Checks whether this app may draw over other apps; a null context reports false.
 */
package com.dream.era.tools.prompter.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class FloatPermissionUtils {
    /**
     * 判断是否有显示在其他应用上层的权限
     *
     * @param context 上下文
     *
     * @return 是否有悬浮窗权限
     */
    public static boolean hasOverlayPermission(final Context context) {
        if (context == null) {
            return false;
        }
        String vendor = !TextUtils.isEmpty(Build.BRAND) ? Build.BRAND.toLowerCase() : "";
        if ("xiaomi".equals(vendor)) {
            // 小米手机
        }

        // Every brand, xiaomi included, gets the answer of Settings.canDrawOverlays, which exists
        // from API level 23.
        return Settings.canDrawOverlays(context);
    }
}
