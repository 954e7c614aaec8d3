// Stand-in for the ad SDK's entry (com.dream.era.ad.api, not obtainable): init records the config
// and marks the SDK initialised (callers read the mark as isInit or initialized); it loads and
// shows no ads.
package com.dream.era.ad.api.manager;

import com.dream.era.ad.api.config.DreamAdConfig;

public class DependManager {
    public static volatile boolean isInit;
    public static volatile boolean initialized;
    public static DreamAdConfig config;

    public static synchronized void init(DreamAdConfig adConfig) {
        config = adConfig;
        isInit = true;
        initialized = true;
    }
}
