/*
 * Runs timed steps on the accessibility guide dialog through the dialog's handler. One step lets a
 * touch outside the dialog cancel it. The scroll steps form a chain: they scroll to the bottom,
 * return to the top after 1000 ms, then scroll back to the bottom after another 500 ms. Each step
 * posts the next step as a new instance bound to the same dialog.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View

/** 无障碍权限引导页的延时任务 */
class GuideAccessiblePermissionRunnable(
    val dialog: GuideAccessiblePermissionActivityDialog,
    val action: Int
) : Runnable {

    companion object {
        // 开启点击弹窗外自动取消的能力
        const val ACTION_CANCENABLE = 0

        // 快速滚动到底部
        const val ACTION_FAST_SCROLL_BOTTOM_ONE = 1

        // 快速滚动到顶部
        const val ACTION_FAST_SCROLL_ORIGIN = 2

        // 再次滚动到底部
        const val ACTION_SLOW_SCROLL_BOTTOM = 3
    }

    override fun run() {
        when (action) {
            ACTION_CANCENABLE -> {
                dialog.cancelOnTouchOutside = true
            }

            ACTION_FAST_SCROLL_BOTTOM_ONE -> {
                dialog.scrollListView.fullScroll(View.FOCUS_DOWN)
                // 1S后，自动恢复顶部
                dialog.handler.postDelayed(
                    GuideAccessiblePermissionRunnable(dialog, ACTION_FAST_SCROLL_ORIGIN),
                    1000
                )
            }

            ACTION_FAST_SCROLL_ORIGIN -> {
                dialog.scrollListView.scrollTo(0, 0)
                // 再延迟0.5S后开始往下滚动一次
                dialog.handler.postDelayed(
                    GuideAccessiblePermissionRunnable(dialog, ACTION_SLOW_SCROLL_BOTTOM),
                    500
                )
            }

            else -> {
                // Ends the chain: code 3, or any unknown value, scrolls to the bottom without
                // posting another step.
                dialog.scrollListView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }
}
