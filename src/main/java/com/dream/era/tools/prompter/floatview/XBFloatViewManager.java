/*
 * Keeps one shared record, reached through getInstance, of whether the app holds the
 * floating-window permission.
 */
package com.dream.era.tools.prompter.floatview;

import com.dream.era.common.utils.Logger;

public class XBFloatViewManager {

    private static final String TAG = "XBFloatViewManager";

    // 是否有悬浮窗权限
    public volatile boolean hasPermission;

    public XBFloatViewManager() {
        hasPermission = false;
    }

    // 用于存放单例对象的内部静态类
    public static final class Singleton {
        public static final XBFloatViewManager instance = new XBFloatViewManager();
    }

    // 获取单例的方法
    public static XBFloatViewManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Passing the value already held only logs and returns, so repeated calls with the same state
     * change nothing.
     */
    public final void setHasPermission(boolean hasPermission) {
        Logger.info(TAG, "setHasPermission() called; hasPermission = " + hasPermission);
        if (hasPermission == this.hasPermission) {
            Logger.info(TAG, "setHasPermission() 已经处理过，return");
            return;
        }
        this.hasPermission = hasPermission;
    }

}
