/*
 * Decides whether ads may be shown by combining a test-environment switch, the GlobalSDK state and
 * a JSON config string from UMADSettingsManager. isEnableAD is the gate. The splash and tools
 * checks call it first and then read their own key from the same config. Every config check parses
 * the string again on each call. It falls back to manager.defaultEnableAD when the string is
 * empty, the key is absent or the JSON is malformed.
 */
package com.dream.era.tools.prompter.ad;

import android.text.TextUtils;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.common.utils.AppUtils;
import com.dream.era.common.utils.Logger;
import com.dream.era.global.api.GlobalSDK;
import com.dream.era.tools.prompter.settings.UMADSettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 */

public class ADManager {
    //控制什么模式下开启广告
    public static boolean isEnableAD() {
        if (AppUtils.isTestEnvironment()) {
            boolean debugForbidAd =
                    SharePrefHelper.getInstance().getBoolean("debug_forbid_ad", Boolean.FALSE);
            if (debugForbidAd) {
                Logger.info("ADManager", "isEnableAD() debug模式，关于我们里面设置了禁用广告，返回false，不能使用广告");
                return false;
            }
        }

        // Once GlobalSDK reports ready, ads are off whatever the config says.
        if (GlobalSDK.isSdkReady()) {
            return false;
        }

        //如果配置里面禁止开启广告，那么一律不准使用广告
        if (!isEnableADFromConfig()) {
            return false;
        }

        //如果是海外渠道，那么一律不准使用国内广告（仅debug模式下检查）
        if (AppUtils.isTestEnvironment()) {
            if (AppUtils.isGlobal()) {
                return false;
            }
        }

        // 其他情况，那么可以使用广告
        return true;
    }

    public static boolean isEnableADFromConfig() {
        UMADSettingsManager manager = UMADSettingsManager.getInstance();
        String config = manager.getConfig();
        Logger.info("UMADSettingsManager", "isEnableAD() called; config : " + config);
        boolean empty = TextUtils.isEmpty(config);
        boolean enable = manager.defaultEnableAD;
        if (!empty) {
            try {
                // For example, {"enable_ad":false} gives false, "{}" keeps defaultEnableAD, and
                // malformed text is logged and also keeps defaultEnableAD.
                enable = new JSONObject(config).optBoolean("enable_ad", enable);
            } catch (JSONException e) {
                Logger.error("UMADSettingsManager", e.getLocalizedMessage(), e);
            }
        }
        return enable;
    }

    /**
     * isEnableAD() must pass first. Then "enable_ad_for_splash" is read, falling back to
     * defaultEnableAD rather than to the "enable_ad" value.
     */
    public static boolean isEnableADForSplash() {
        // Because isEnableAD already requires enable_ad to resolve true, splash ads need both
        // enable_ad and enable_ad_for_splash to resolve true.
        if (isEnableAD()) {
            UMADSettingsManager manager = UMADSettingsManager.getInstance();
            String config = manager.getConfig();
            Logger.info("UMADSettingsManager", "isEnableADForSplash() called; config : " + config);
            boolean empty = TextUtils.isEmpty(config);
            boolean enable = manager.defaultEnableAD;
            if (!empty) {
                try {
                    enable = new JSONObject(config).optBoolean("enable_ad_for_splash", enable);
                } catch (JSONException e) {
                    Logger.error("UMADSettingsManager", e.getLocalizedMessage(), e);
                }
            }
            if (enable) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEnableADForTools() {
        // As with splash, this needs enable_ad to resolve true first, then enable_ad_for_tools,
        // with the same empty or parse-error fallback.
        if (isEnableAD()) {
            UMADSettingsManager manager = UMADSettingsManager.getInstance();
            String config = manager.getConfig();
            Logger.info("UMADSettingsManager", "isEnableADForTools() called; config : " + config);
            boolean empty = TextUtils.isEmpty(config);
            boolean enable = manager.defaultEnableAD;
            if (!empty) {
                try {
                    enable = new JSONObject(config).optBoolean("enable_ad_for_tools", enable);
                } catch (JSONException e) {
                    Logger.error("UMADSettingsManager", e.getLocalizedMessage(), e);
                }
            }
            if (enable) {
                return true;
            }
        }
        return false;
    }

    public static final class Singleton {
    }
}
