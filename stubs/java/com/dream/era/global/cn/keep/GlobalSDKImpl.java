// Stand-in for the global account/VIP SDK implementation (com.dream.era.global.cn, not obtainable),
// which DependManager loads by name: not a member (VIP) unless a test sets vip, not logged in, no
// user id. Its online config is the Umeng remote config the CN build uses.
package com.dream.era.global.cn.keep;

import com.dream.era.global.api.IGlobalSDKApi;
import com.umeng.cconfig.UMRemoteConfig;

public class GlobalSDKImpl implements IGlobalSDKApi {
    /** Membership; only a test sets it. */
    public static volatile boolean vip;
    public static volatile int initCount;

    public GlobalSDKImpl() {
    }

    @Override
    public boolean isReady() {
        return vip;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public void init() {
        initCount++;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public void logout() {
    }

    @Override
    public void openUserCenter() {
    }

    @Override
    public String getConfig(String key) {
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        return value == null ? "" : value;
    }
}
