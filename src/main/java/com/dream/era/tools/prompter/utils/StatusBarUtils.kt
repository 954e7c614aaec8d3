/*
 * Offers two ways to draw the app behind a transparent status bar: legacy layout flags, or
 * edge-to-edge with light-background bar appearance.
 */
package com.dream.era.tools.prompter.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

object StatusBarUtils {

    // 透明状态栏，内容延伸到状态栏下方
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window

        // These flags lay content out under the status bar while keeping insets stable when the
        // bars show or hide.
        val flags = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        window.decorView.systemUiVisibility = flags
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setLightStatusBarIcons(activity: Activity) {
        val window = activity.window ?: return

        // 开启 edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // 状态栏透明
        window.statusBarColor = Color.TRANSPARENT

        val decorView = activity.findViewById<View>(android.R.id.content)

        // The controller may be null; the two calls are then skipped.
        val controller = ViewCompat.getWindowInsetsController(decorView)

        // A light appearance asks for dark icons, suited to a light background behind the bars.
        controller?.isAppearanceLightStatusBars = true

        controller?.isAppearanceLightNavigationBars = true
    }
}
