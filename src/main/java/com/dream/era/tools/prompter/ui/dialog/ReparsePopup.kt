/*
 * Declares the reparse popup as a bare PopupWindow with no added behavior.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.PopupWindow

/** 重新解析的弹窗 */
class ReparsePopup : PopupWindow() {

    companion object
}
