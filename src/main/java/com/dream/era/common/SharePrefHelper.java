/*
 * Wraps the single SharedPreferences file "scr_config.prefs" in one helper that the whole process
 * shares, cached in a static map under that name. The file is opened only if
 * CommonManager.application is set when the first instance is made. If it is not set, the cached
 * helper keeps a null prefs. From then on every getter returns its default and every setter does
 * nothing. Writes use apply(), so they reach memory at once and disk in the background.
 */
package com.dream.era.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dream.era.common.manager.CommonManager;
import com.dream.era.common.utils.Logger;

import java.util.HashMap;

/**
 * 包名 com.dream.era.common
 */
public class SharePrefHelper {
    /**
     * Keyed by preference file name; getInstance only ever uses "scr_config.prefs".
     */
    public static final HashMap instances = new HashMap();
    public SharedPreferences prefs;

    public SharePrefHelper() {
    }

    /**
     * The whole method holds the class lock, and the lookup is repeated inside the block before an
     * instance is created and stored.
     */
    public static synchronized SharePrefHelper getInstance() {
        SharePrefHelper sp = (SharePrefHelper) instances.get("scr_config.prefs");
        if (sp == null) {
            synchronized (SharePrefHelper.class) {
                Logger.info("SharePrefHelper", "getInstance() sp第一次初始化，下面会去写入map");
                sp = (SharePrefHelper) instances.get("scr_config.prefs");
                if (sp == null) {
                    sp = new SharePrefHelper();
                    Context context = CommonManager.application;
                    // Without an application context the helper is still created and cached, so it
                    // stays without prefs for the life of the process.
                    if (context != null) {
                        sp.prefs = context.getSharedPreferences("scr_config.prefs", Context.MODE_PRIVATE);
                    }

                    instances.put("scr_config.prefs", sp);
                }
            }
        }

        return sp;
    }

    /**
     * Takes the value first and the key second, the reverse of SharedPreferences.getInt.
     */
    public final int getInt(int defaultValue, String key) {
        int result = defaultValue;
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            result = preferences.getInt(key, defaultValue);
        }

        return result;
    }

    public final String getString(String key) {
        // A missing key or absent prefs yields "" rather than null.
        String result = "";
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            result = preferences.getString(key, result);
        }

        return result;
    }

    public final String getPref(String key) {
        // Same result as getString: "" when the key or the prefs is missing.
        return getString(key);
    }

    public final boolean getBoolean(String key, Boolean defaultValue) {
        // The Boolean default is unboxed, so a null default throws NullPointerException even when
        // the key exists.
        boolean result = defaultValue;
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            result = preferences.getBoolean(key, defaultValue);
        }

        return result;
    }

    public final void putInt(int value, String key) {
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // apply() reports no disk failure; a read right after sees the new value because
            // memory is updated first.
            editor.apply();
        }

    }

    public final void putString(String key, String value) {
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }

    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }

    }
}
