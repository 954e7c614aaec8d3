/*
 * Reads package facts through CommonManager.context: the label, the manifest channel, the
 * debuggable flag and the version. Most methods dereference that context directly, so it must be
 * set before they run; only packageInfo checks it for null. versionName is read once, when the
 * class is first loaded, so loading AppUtils before the context is set leaves it empty for the
 * rest of the process.
 */
package com.dream.era.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dream.era.common.manager.CommonManager;

/**
 * Facts about the installed app. The channel is the manifest meta-data UMENG_CHANNEL (the one the
 * Umeng SDK reads); the Google Play channel is the global (overseas) build.
 */
public class AppUtils {
    public static final String CHANNEL_GOOGLE_PLAY = "google_play";

    public static String versionName = getVersionName();

    public static String getAppLabel() {
        Context context = CommonManager.context;
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getChannel() {
        Bundle metaData = CommonManager.context.getApplicationInfo().metaData;
        // Null when the manifest has no meta-data block or no such key; getChannelName turns that
        // null into an empty string.
        return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
    }

    public static String getChannelName() {
        String channel = getChannel();
        return channel == null ? "" : channel;
    }

    public static boolean isGooglePlayChannel() {
        // Calling equals on the constant means a null channel gives false instead of throwing.
        return CHANNEL_GOOGLE_PLAY.equals(getChannel());
    }

    public static boolean isGlobal() {
        return isGooglePlayChannel();
    }

    /** A debuggable build is the test environment. */
    public static boolean isTestEnvironment() {
        return (CommonManager.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when there is no context or the package lookup fails, just as getVersionName gives an
        // empty string in those cases.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = CommonManager.context;
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for no extra parts of the package record; only versionCode and
            // versionName are read from it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
