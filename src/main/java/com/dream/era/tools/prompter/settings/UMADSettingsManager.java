/*
 * Holds a lazily created singleton of ad settings: the default ad switch and the ad_config string
 * from GlobalSDK. The Singleton static block turns the switch on and loads the config. It then
 * turns the switch off for the update_vivo channel, or when AppUtils.isGlobal() is true.
 */
package com.dream.era.tools.prompter.settings;

import android.text.TextUtils;

import com.dream.era.common.utils.AppUtils;
import com.dream.era.common.utils.Logger;
import com.dream.era.global.api.GlobalSDK;

public class UMADSettingsManager {

    /** 广告开关是否打开 */
    public boolean defaultEnableAD;
    public String adConfig;

    public static UMADSettingsManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Fetches only while adConfig is empty, so a non-empty value is cached. A null result becomes
     * an empty string, so this never returns null.
     */
    public final String getConfig() {
        if (TextUtils.isEmpty(adConfig)) {
            adConfig = GlobalSDK.getSdkVersion("ad_config");
            Logger.info("UMADSettingsManager", "getConfig() called; config : " + adConfig);
        }

        if (TextUtils.isEmpty(adConfig)) {
            adConfig = "";
        }
        return adConfig;
    }

    public static final class Singleton {

        /**
         * INSTANCE is assigned before the static block runs, so getConfig can use it there.
         */
        public static final UMADSettingsManager INSTANCE = new UMADSettingsManager();

        static {
            INSTANCE.defaultEnableAD = true;
            INSTANCE.adConfig = INSTANCE.getConfig();

            if ("update_vivo".equals(AppUtils.getChannel()) || AppUtils.isGlobal()) {
                Logger.info("UMADSettingsManager", "UMADSettingsManager() vivo或者 global渠道，默认广告开关为 false");
                INSTANCE.defaultEnableAD = false;
            }

        }
    }
}
