/*
 * Pushes a view below the top system inset by setting its top margin once, and always returns the
 * insets unchanged.
 */
package com.dream.era.tools.prompter.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class FitsSystemWindowsListener : OnApplyWindowInsetsListener {
    var applied:Boolean = false
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        if (applied){
            return insets
        }
        val layoutParams = v.layoutParams as? ViewGroup.MarginLayoutParams
        // 7 = 状态栏 | 导航栏 | 标题栏
        val statusBar = insets.getInsets(7).top
        // A zero top leaves applied false, so a later dispatch can retry.
        if (statusBar > 0) {
            applied = true
            layoutParams?.topMargin = statusBar
            v.requestLayout()
        }
        return insets
    }
}
