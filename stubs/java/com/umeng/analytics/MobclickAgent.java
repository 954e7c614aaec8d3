// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common, not obtainable): records the page
// collection mode, sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
