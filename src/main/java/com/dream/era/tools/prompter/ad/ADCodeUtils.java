/*
 * Chooses one ADCodeApi implementation on the first call, stores it in the static adCodeApi field
 * and returns its code string. In a test environment the choice follows debugAdType. That value is
 * loaded once from the "debug_ad_type" preference, with a default that depends on the channel.
 * Outside tests, the "update_huawei" channel gets HuaWeiADCodeImpl and every other channel gets
 * CommonADCodeImpl. Later calls reuse the stored instance, so changing debugAdType afterwards has
 * no effect unless adCodeApi is set back to null.
 */
package com.dream.era.tools.prompter.ad;

import com.dream.era.common.SharePrefHelper;
import com.dream.era.common.utils.AppUtils;
import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.ad.code.ADCodeApi;
import com.dream.era.tools.prompter.ad.code.CommonADCodeImpl;
import com.dream.era.tools.prompter.ad.code.HuaWeiADCodeImpl;
import com.dream.era.tools.prompter.ad.code.HuaWeiTestADCodeImpl;
import com.dream.era.tools.prompter.ad.code.TestADCodeImpl;

public class ADCodeUtils {
    public static volatile int debugAdType;
    public static ADCodeApi adCodeApi;

    static {
        // -1 means the preference has not been read yet; any other value assigned before the first
        // getAdCode call is used as is.
        debugAdType = -1;
    }

    public static String getAdCode() {
        boolean isHuaWei = false;
        if (adCodeApi == null) {
            if (AppUtils.isTestEnvironment()) {
                Logger.info("ADCodeUtils", "getADCodeImpl() debug模式，走本地配置测试值");
                if (debugAdType == -1) {
                    if ("update_huawei".equals(AppUtils.getChannel())) {
                        isHuaWei = true;
                    }
                    // When nothing is stored, the default is 3 (HuaWei test slot) on the
                    // update_huawei channel and 0 elsewhere.
                    debugAdType = SharePrefHelper.getInstance().getInt(isHuaWei ? 3 : 0, "debug_ad_type");
                }
                switch (debugAdType) {
                    case 1:
                        Logger.info("ADCodeUtils", "getADCodeImpl() debug模式，设置走通用线上");
                        adCodeApi = new CommonADCodeImpl();
                        break;
                    case 3:
                        Logger.info("ADCodeUtils", "getADCodeImpl() debug模式，设置走华为测试广告位");
                        adCodeApi = new HuaWeiTestADCodeImpl();
                        break;
                    case 2:
                        Logger.info("ADCodeUtils", "getADCodeImpl() debug模式，设置走华为线上");
                        adCodeApi = new HuaWeiADCodeImpl();
                        break;
                    // Any value other than 1, 2 or 3, including the non-HuaWei default 0, selects
                    // TestADCodeImpl.
                    default:
                        Logger.info("ADCodeUtils", "getADCodeImpl() debug模式，设置走test");
                        adCodeApi = new TestADCodeImpl();
                        break;
                }
            } else if ("update_huawei".equals(AppUtils.getChannel())) {
                Logger.info("ADCodeUtils", "getADCodeImpl() 华为渠道模式");
                adCodeApi = new HuaWeiADCodeImpl();
            } else {
                Logger.info("ADCodeUtils", "getADCodeImpl() 正常模式");
                adCodeApi = new CommonADCodeImpl();
            }
            Logger.info("ADCodeUtils", "getADCodeImpl() 最终返回 sADCodeApi: " + adCodeApi.getClass().getName());
        }
        return adCodeApi.getAdCode();
    }
}
