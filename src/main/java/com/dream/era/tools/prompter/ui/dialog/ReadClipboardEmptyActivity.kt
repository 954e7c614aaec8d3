/*
 * Shows a top-style dialog activity that reads the clipboard once its window gains focus, shows a
 * tip for the result and finishes. A main-thread fallback is armed when listeners are set up. If
 * focus does not arrive within 8000 ms, the fallback shows a tip and finishes. The first focus
 * gain cancels that fallback, and handled keeps the read to once. Recognized link text is stored
 * in ClipboardReadManager.lastClipboard for later reads to compare against.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.os.Handler
import android.os.Looper
import com.dream.era.common.base.BaseDialogActivity
import com.dream.era.common.manager.CommonManager
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.app.XBApplication
import com.dream.era.tools.prompter.feature.ClipboardReadManager
import com.dream.era.tools.prompter.utils.ScrUtils
import com.dream.era.tools.prompter.utils.SystemShareUtils

class ReadClipboardEmptyActivity : BaseDialogActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var handled = false

    /**
     * The fallback shows the same icon as the unsupported case, but with the empty-clipboard text.
     */
    private val timeoutTask: Runnable = Runnable {
        Logger.d(CLIPBOARD_TAG, "兜底超时，finish")
        ScrUtils.showAddResultTip(
            XBApplication.instance,
            CommonManager.context.getDrawable(R.drawable.ic_dis_video_tip),
            UIUtils.getString(R.string.text_clipboard_empty)
        )
        finish()
    }

    override fun getStyle(): Style = Style.TOP

    override fun getLayoutResId(): Int {
        return R.layout.dialog_read_clipboard
    }

    override fun initViews() {
    }

    override fun initListeners() {
        // Arms the fallback before any focus event can arrive, so a window that never gains focus
        // still closes.
        mainHandler.postDelayed(timeoutTask, TIMEOUT_MS)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The read waits for focus because recent Android versions return clipboard data only to
        // the app that holds input focus.
        if (hasFocus) {
            Logger.d(CLIPBOARD_TAG, "onWindowFocusChanged() 有焦点，读取剪切板")
            // Later focus gains, such as after the window loses focus and regains it, return here
            // without reading again.
            if (handled) return
            handled = true

            // 这里去读取剪切板
            val clipboard = SystemShareUtils.readClipboard(this)
            if (!clipboard.isNullOrEmpty()) {
                // The text matches the last applied text, so only the "same" tip is shown and
                // lastClipboard stays unchanged.
                if (clipboard == ClipboardReadManager.lastClipboard) {
                    ScrUtils.showAddResultTip(
                        XBApplication.instance,
                        CommonManager.context.getDrawable(R.drawable.icon_clipboard_result),
                        UIUtils.getString(R.string.text_clipboard_same)
                    )
                } else if (clipboard.contains("https://www.tiktok.com")) {
                    ScrUtils.showAddResultTip(
                        XBApplication.instance,
                        CommonManager.context.getDrawable(R.drawable.bg_clip_board_applied_icon),
                        UIUtils.getString(R.string.clipboard_content_is_applied)
                    )
                    // Only this branch updates lastClipboard; unsupported text is never stored for
                    // comparison.
                    ClipboardReadManager.lastClipboard = clipboard
                } else {
                    ScrUtils.showAddResultTip(
                        XBApplication.instance,
                        CommonManager.context.getDrawable(R.drawable.ic_dis_video_tip),
                        UIUtils.getString(R.string.text_clipboard_not_supported)
                    )
                }
            } else {
                ScrUtils.showAddResultTip(
                    XBApplication.instance,
                    CommonManager.context.getDrawable(R.drawable.ic_dis_video_tip),
                    UIUtils.getString(R.string.text_clipboard_no_content)
                )
            }
            // Cancelled before finish so the fallback tip cannot appear after the result tip.
            mainHandler.removeCallbacks(timeoutTask)
            finish()
        } else {
            Logger.d(CLIPBOARD_TAG, "onWindowFocusChanged() 没有焦点")
        }
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        // 忽略传入的参数，固定使用本页的动画
        super.overridePendingTransition(R.anim.anim_top_translate_from_exist, R.anim.anim_top_translate_to_exists)
    }

    companion object {
        private const val CLIPBOARD_TAG = "ReadClipboardEmptyActivity"

        // 兜底超时时间
        const val TIMEOUT_MS = 8000L
    }
}
