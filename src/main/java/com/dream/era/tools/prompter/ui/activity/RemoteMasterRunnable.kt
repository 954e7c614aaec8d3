/*
 * Performs posted UI updates on the remote master page, chosen by caseIndex. Most cases only
 * refresh the progress text, and case 2 also shows a toast with the current prompter's title. Case
 * 3 shows and starts the wave views, and cases 5 and 6 stop them.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View

import com.dream.era.common.utils.UIUtils

class RemoteMasterRunnable(val activity: RemoteMasterActivity, val caseIndex: Int) : Runnable {

    override fun run() {
        when(caseIndex) {
            0 -> {
                activity.updateProgressText()
            }

            1 -> {
                activity.updateProgressText()
            }

            2 -> {
                activity.updateProgressText()
                // getOrNull gives an empty title when prompterPosition is outside promptList.
                UIUtils.showToast("切换到: ${activity.promptList.getOrNull(activity.prompterPosition)?.title ?: ""}")
            }

            3 -> {
                // isRunning is set before start so that later posts do not start a wave that is
                // already running. The primary wave is always made visible, while the secondary
                // one starts only in dark mode and its visibility is left as it is.
                activity.waveViewPrimary?.let { primary ->
                    primary.visibility = View.VISIBLE
                    if (!primary.isRunning) {
                        primary.isRunning = true
                        primary.start()
                    }
                }
                if (activity.darkMode) {
                    activity.waveViewSecondary?.let { secondary ->
                        if (!secondary.isRunning) {
                            secondary.isRunning = true
                            secondary.start()
                        }
                    }
                }
            }

            4 -> {
                activity.updateProgressText()
            }

            5 -> {
                // Only the primary wave is hidden. The secondary wave is stopped but keeps its
                // visibility, and case 6 repeats these steps exactly.
                activity.waveViewPrimary?.let { primary ->
                    primary.stop()
                    primary.visibility = View.GONE
                }
                activity.waveViewSecondary?.stop()
            }

            6 -> {
                activity.waveViewPrimary?.let { primary ->
                    primary.stop()
                    primary.visibility = View.GONE
                }
                activity.waveViewSecondary?.stop()
            }

            else -> {
                activity.updateProgressText()
            }
        }
    }
}
