/*
 * Runs one of four layout updates on the refresh button, picked by action. 2 shows it, 1 resets
 * the skip-line progress to 0 and hides it, and any other non-zero value hides it. 0 only logs,
 * and only when manual scrolling is off.
 */
package com.dream.era.tools.prompter.ui.view

import android.view.View
import com.dream.era.common.utils.Logger

class PrompterLayoutRunnable(
    private val layout: XBPrompterLayout,
    private val action: Int // 用于区分不同的 Runnable
) : Runnable {
    override fun run() {
        when (action) {
            2 -> layout.apply {
                refreshButton!!.visibility = View.VISIBLE
            }

            1 -> layout.setSkipLineProgress(0, true).also {
                layout.refreshButton?.visibility = View.GONE
            }

            0 -> {
                val ves: Boolean = layout.manualScrolling
                if (!ves) {
                    Logger.d("XBPrompterLayout", "xbAttentionLayout 展示完成，隐藏")
                }
            }

            else -> layout.refreshButton!!.visibility = View.GONE
        }
    }
}
