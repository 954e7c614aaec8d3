/*
 * Small draggable overlay button that sits over other apps and, when tapped, opens the prompter
 * float for its info and removes itself. Its last position lives in companion fields shared by all
 * instances, so removeWindow stores the current x and y and the next initWindow restores them. The
 * position is recentred after an orientation change or when the vertical position is unset. A
 * ScreenOrientationHelper tears the window down and rebuilds it when the orientation changes.
 */
package com.dream.era.tools.prompter.floatview

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.utils.XBEventUtils
import com.dream.era.tools.xbdata.database.PrompterInfo

class MiniFloatView(context: XBApplication) {
    private val context: Context = context
    private var view: View? = null
    private var windowManager: WindowManager? = null
    private var orientationHelper: ScreenOrientationHelper? = null
    var dismissCallback: com.dream.era.tools.prompter.floatview.IAddFloatViewCallback? = null;
    var isShowing = false
    private var layoutParams: WindowManager.LayoutParams? = null
    var info: PrompterInfo? = null
    companion object {
        /**
         * Last on-screen position in pixels, kept across instances; portrait records the
         * orientation these values belong to.
         */
        private var savedX = 0
        private var savedY = 0
        private var portrait = true
    }

    fun initWindow(): Boolean {
        if (isShowing) {
            return true
        }
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val isPortrait = UIUtils.isPortrait()
        // Coordinates from the old orientation could place the button off screen, so it moves to
        // the left edge and is centred vertically: a height of 1920 and 44 dp at density 3 (132
        // px) give y 960 - 66 = 894.
        if (portrait != isPortrait) {
            portrait = isPortrait
            savedX = 0
            savedY = UIUtils.getScreenHeight(context) / 2 - (UIUtils.dpToPx(context, 44.0f) / 2).toInt()
        }
        // Zero covers the first show and also a button dragged to the very top, which therefore
        // reappears centred.
        if (savedY <= 0) {
            savedY = UIUtils.getScreenHeight(context) / 2 - (UIUtils.dpToPx(context, 44.0f) / 2).toInt()
        }

        val viewSize = UIUtils.dpToPx(context, 44.0f).toInt()
        // Pulls a saved position back so the 44 dp button fits entirely on screen; no lower clamp
        // is needed, since x only comes from 0 or from drags, which clamp at 0.
        if (savedX + viewSize > UIUtils.getScreenWidth(context)) {
            savedX = UIUtils.getScreenWidth(context) - viewSize
        }
        if (savedY + viewSize > UIUtils.getScreenHeight(context)) {
            savedY = UIUtils.getScreenHeight(context) - viewSize
        }

        layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888)
        layoutParams?.gravity = Gravity.TOP or Gravity.LEFT
        layoutParams?.x = savedX
        layoutParams?.y = savedY

        view = LayoutInflater.from(context).inflate(R.layout.view_float_mini, null)
        view?.setOnTouchListener(DragFloatViewTouchListener(view!!, layoutParams!!, windowManager!!, object : FloatViewTouchListener.ITouchListener {
            override fun onTouchStart() {
            }

            override fun onTouchEnd() {
            }

            override fun onClick() {
                // info must be set before the button is tapped, or the non-null assertion throws.
                XBFloatHelper.showPrompterFloat(info!!)
                removeWindow()
                XBEventUtils.logFloatView(FloatViewEnum.MINI_FLOAT, "click", true)
            }
        }))

        orientationHelper = ScreenOrientationHelper(view!!, object : ScreenOrientationHelper.IOrientationChangeListener {
            override fun onOrientationChange() {
                Logger.debug("MiniFloatView", "onOrientationChange() 屏幕方向发生改变，移除重新添加");
                removeWindow()
                if (initWindow()) {
                    XBEventUtils.logFloatView(FloatViewEnum.MINI_FLOAT, "updateOrientation", true)
                }
            }
        })

        try {
            windowManager!!.addView(view, layoutParams)
            isShowing = true
            return true
        } catch (throwable: Throwable) {
            Logger.errorWithThrowable("MiniFloatView", "initWindow() addView异常： " + throwable.localizedMessage, throwable)
            orientationHelper?.removeListeners()
        }
        return false
    }

    fun removeWindow() {
        // Saved before the removal attempt, so the position survives even if removeView fails.
        layoutParams?.let {
            savedX = it.x
            savedY = it.y
        }
        if (windowManager != null && view != null) {
            try {
                windowManager?.removeView(view)
                orientationHelper?.removeListeners()
                isShowing = false
                dismissCallback?.onDismiss()
            } catch (throwable: Throwable) {
                Logger.infoWithThrowable("MiniFloatView", throwable.localizedMessage, throwable)
            }
        }
        // Logged on every call, including when no window was ever added.
        XBEventUtils.logFloatView(FloatViewEnum.MINI_FLOAT, "removeView", false)
    }
}
