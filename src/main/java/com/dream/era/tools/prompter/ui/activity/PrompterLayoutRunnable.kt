/*
 * Deferred work for PrompterActivity, chosen by caseIndex: 0 hides the AI start tips, and any
 * other value reapplies the layout's current params with the true flag.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View

/**
 * PrompterActivity 的 Runnable 统一处理类
 */
class PrompterLayoutRunnable(
    val activity: PrompterActivity,
    val caseIndex: Int
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                activity.getAiStartTips().visibility = View.GONE
            }

            else -> {
                activity.prompterLayout!!.updatePrams(activity.prompterLayout!!.prams, true)
            }
        }
    }
}
