// Stand-in for the ad SDK's config (com.dream.era.ad.api, not obtainable): holds what the app sets.
package com.dream.era.ad.api.config;

public class DreamAdConfig {
    public boolean enableLog;
    public String channelName;
    public boolean isGlobal;

    public static class Builder {
        public final DreamAdConfig config = new DreamAdConfig();
    }
}
