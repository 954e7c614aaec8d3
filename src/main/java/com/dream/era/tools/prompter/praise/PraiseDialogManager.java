/*
 * Builds one shared PraiseDialogManager inside the nested Singleton's static initializer, which
 * the JVM runs once, on first use of Singleton.INSTANCE. It reads a JSON config from GlobalSDK,
 * using the VIP key for VIP users and a built-in JSON when nothing is returned, and takes
 * canceledOutside from it. It then reads the stored cancel and done times from SharePrefHelper's
 * prefs.
 */
package com.dream.era.tools.prompter.praise;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.common.utils.Logger;
import com.dream.era.global.api.GlobalSDK;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PraiseDialogManager {

    public boolean canceledOutside;

    public long doneTimeMs;
    public long cancelTimeMs;

    public static final class Singleton {

        public static final PraiseDialogManager INSTANCE;

        static {
            PraiseDialogManager manager = new PraiseDialogManager();
            // Set to true first, so the field keeps this value if the JSON fails to parse.
            manager.canceledOutside = true;
            String config = GlobalSDK.getSdkVersion("praise_dialog_config");
            if (GlobalSDK.isVip()) {
                config = GlobalSDK.getSdkVersion("vip_praise_dialog_config");
            }
            // 未下发配置时使用默认配置
            if (TextUtils.isEmpty(config)) {
                config = "{\"finish_count\":1,\"expired_time_ms\":1777420452000,\"retry_interval\":0,\"next_interval\":0,\"canceled_outside\":false}";
            }
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject object = new JSONObject(config);
                    object.optInt("finish_count", 3);
                    object.optInt("retry_interval", 3);
                    object.optLong("expired_time_ms", 0L);
                    object.optInt("next_interval", 30);
                    // A config without this key gives true, while the built-in fallback sets
                    // false.
                    manager.canceledOutside = object.optBoolean("canceled_outside", true);
                } catch (JSONException e) {
                    Logger.errorWithThrowable("PraiseDialogManager", e.getLocalizedMessage(), e);
                }
            }
            SharePrefHelper.getInstance().putInt(0, "xb_cur_finish_count");
            SharedPreferences cancelPrefs = SharePrefHelper.getInstance().prefs;
            // Both times fall back to 0 when the prefs object is null or the key is absent.
            manager.cancelTimeMs = cancelPrefs != null ? cancelPrefs.getLong("xb_cancel_time_ms", 0L) : 0L;
            SharedPreferences donePrefs = SharePrefHelper.getInstance().prefs;
            manager.doneTimeMs = donePrefs != null ? donePrefs.getLong("xb_done_time_ms", 0L) : 0L;
            INSTANCE = manager;
        }
    }
}
