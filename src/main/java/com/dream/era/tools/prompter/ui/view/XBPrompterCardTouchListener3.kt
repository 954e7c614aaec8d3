/*
 * A stateless touch listener that writes a debug log when a touch begins and ends; a click does
 * nothing.
 */
package com.dream.era.tools.prompter.ui.view

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.floatview.FloatViewTouchListener

private class XBPrompterCardTouchListener3 : FloatViewTouchListener.ITouchListener {
    override fun onTouchStart() {
        Logger.d("XBPrompterCard", "onTouchStart() called;")
    }

    override fun onTouchEnd() {
        Logger.d("XBPrompterCard", "onTouchEnd() called;")
    }

    override fun onClick() {
    }
}
