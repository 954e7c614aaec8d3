// Replacement for Umeng's remote config (com.umeng.umsdk:abtest, not obtainable), with no server:
// getConfigValue gives the active value of a key, else its default from the XML given to
// setDefaults (a <defaultsMap> of <entry><key/><value/></entry>, read with the context UMConfigure
// was initialised with). putValue stands for a value fetched from the server (tests set it).
package com.umeng.cconfig;

import android.content.res.XmlResourceParser;

import com.umeng.commonsdk.UMConfigure;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private final Map<String, String> fetched = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private Map<String, String> defaults;
    private int defaultsResId;
    private RemoteConfigSettings settings;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    public synchronized void setDefaults(int xmlResId) {
        defaultsResId = xmlResId;
        defaults = null;
    }

    /** Makes the fetched values the active ones. */
    public void activeFetchConfig() {
        active.putAll(fetched);
    }

    /** A value as if fetched from the server; with auto update on it is active at once. null removes it. */
    public void putValue(String key, String value) {
        if (value == null) {
            fetched.remove(key);
            active.remove(key);
            return;
        }
        fetched.put(key, value);
        if (settings != null && settings.autoUpdateModeEnabled) {
            active.put(key, value);
        }
    }

    public String getConfigValue(String key) {
        String value = active.get(key);
        return value != null ? value : defaults().get(key);
    }

    private synchronized Map<String, String> defaults() {
        if (defaults == null) {
            if (defaultsResId == 0 || UMConfigure.context == null) {
                return new HashMap<>();
            }
            defaults = parse(defaultsResId);
        }
        return defaults;
    }

    private static Map<String, String> parse(int xmlResId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = UMConfigure.context.getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        map.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote config defaults unreadable", e);
        }
        return map;
    }
}
