// Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common, not obtainable): records the init call,
// sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static String appKey;
    public static String channel;
    public static int initCount;

    public static void init(Context ctx, String key, String channelName, int deviceType, String pushSecret) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        initCount++;
    }
}
