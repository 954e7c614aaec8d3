/*
 * An orientation listener that only logs a message when the screen orientation changes and does
 * nothing else.
 */
package com.dream.era.tools.prompter.ui.view

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.floatview.ScreenOrientationHelper

private class XBPrompterCardOrientationListener : ScreenOrientationHelper.IOrientationChangeListener {
    override fun onOrientationChange() {
        Logger.d("XBPrompterCard", "onOrientationChange() 屏幕方向发生改变，移除重新添加")
    }
}
