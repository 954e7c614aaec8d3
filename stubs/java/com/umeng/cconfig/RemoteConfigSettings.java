// Replacement for Umeng's RemoteConfigSettings (com.umeng.umsdk:abtest, not obtainable).
package com.umeng.cconfig;

public class RemoteConfigSettings {
    public final boolean autoUpdateModeEnabled;

    RemoteConfigSettings(boolean autoUpdateModeEnabled) {
        this.autoUpdateModeEnabled = autoUpdateModeEnabled;
    }

    public static class Builder {
        private boolean autoUpdate;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            autoUpdate = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(autoUpdate);
        }
    }
}
