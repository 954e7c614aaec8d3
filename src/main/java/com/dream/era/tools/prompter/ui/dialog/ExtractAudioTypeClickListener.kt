/*
 * Turns a tap in the extract audio type dialog into a selection. Action 0 reports LOCAL to the
 * dialog's callback, every other code reports THIRD, and the dialog then closes.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.view.View
import com.dream.era.tools.prompter.ui.dialog.ExtractAudioTypeDialog.ExtractAudioType

/** 提取音频类型选择弹窗监听器 */
class ExtractAudioTypeClickListener(
    val dialog: ExtractAudioTypeDialog,
    val action: Int
) : View.OnClickListener {

    companion object {
        const val ACTION_LOCAL = 0
    }

    override fun onClick(view: View?) {
        when (action) {
            // 本地导入
            ACTION_LOCAL -> {
                // The callback runs before dismiss, so it is called while the dialog is still
                // showing.
                dialog.callback.onSelected(ExtractAudioType.LOCAL)
                dialog.dismiss()
            }

            // 第三方链接
            else -> {
                dialog.callback.onSelected(ExtractAudioType.THIRD)
                dialog.dismiss()
            }
        }
    }
}
