/*
 * Keeps the screen size in dp and calls the listener whenever either dimension changes. Both
 * triggers go through updateScreenSize: configuration changes pass the new config's dp values, and
 * layout changes recompute them from the application's display metrics. The constructor registers
 * with the view and its context, so the owner must call removeListeners once it is done.
 */
package com.dream.era.tools.prompter.floatview

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.graphics.Point
import android.view.View
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.app.XBApplication

/**
 * 监听视图的布局变化与系统配置变化，屏幕尺寸(dp)改变时通知监听器。
 */
class ScreenOrientationHelper(val view: View?, val listener: IOrientationChangeListener) :
    View.OnLayoutChangeListener, ComponentCallbacks {

    /**
     * Last known width (x) and height (y) in dp, seeded from the display metrics at construction.
     */
    val screenSize: Point = Point()

    interface IOrientationChangeListener {
        fun onOrientationChange()
    }

    init {
        val metric = XBApplication.getApplication().resources.displayMetrics
        screenSize.x = UIUtils.pxToDp(XBApplication.getApplication(), metric.widthPixels.toFloat()).toInt()
        screenSize.y = UIUtils.pxToDp(XBApplication.getApplication(), metric.heightPixels.toFloat()).toInt()
        view?.addOnLayoutChangeListener(this)
        view?.context?.registerComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.info(TAG, "onConfigurationChanged() check;")
        updateScreenSize(newConfig.screenWidthDp, newConfig.screenHeightDp)
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        Logger.info(TAG, "onLayoutChange() called; ")
        val metric = XBApplication.getApplication().resources.displayMetrics
        updateScreenSize(
            UIUtils.pxToDp(XBApplication.getApplication(), metric.widthPixels.toFloat()).toInt(),
            UIUtils.pxToDp(XBApplication.getApplication(), metric.heightPixels.toFloat()).toInt()
        )
    }

    /**
     * 更新当前即时刻的屏幕尺寸信息
     */
    fun updateScreenSize(newWidth: Int, newHeight: Int) {
        // Non-positive sizes are ignored, and an unchanged size does not notify, so repeated
        // layout passes at the same size stay silent. Going from 360x640 to 640x360 notifies once.
        if (newWidth > 0 && newHeight > 0) {
            if (screenSize.x != newWidth || screenSize.y != newHeight) {
                Logger.info(
                    TAG,
                    "checkUpdate() 屏幕尺寸发生变化; newWidth: $newWidth, newHeight: $newHeight"
                )

                screenSize.x = newWidth
                screenSize.y = newHeight
                UIUtils.isPortrait()
                listener.onOrientationChange()
            }
        }
    }

    /**
     * 将本类添加的几个监听器移除;移除后此方法将不再能用。
     */
    fun removeListeners() {
        view?.removeOnLayoutChangeListener(this)
        view?.context?.unregisterComponentCallbacks(this)
    }

    companion object {
        const val TAG = "ScreenOrientationHelper"
    }

    /**
     * Required by ComponentCallbacks; does nothing.
     */
    override fun onLowMemory() {
    }


}
