/*
 * A BottomFullDialogBase that shows dialog_prompter_border without dimming the screen behind it.
 */
package com.dream.era.tools.prompter.ui.dialog

import com.dream.era.common.base.BottomFullDialogBase
import com.dream.era.tools.prompter.R

class PrompterBorderDialog protected constructor() : BottomFullDialogBase(null) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_prompter_border
    }

    override fun setupWindow() {
        super.setupWindow()
        // A dim amount of 0 leaves the content behind the dialog at full brightness while the
        // dialog is open.
        window?.setDimAmount(0F)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * 更新边框的回调
     */
    interface IUpdateBorderListener {
    }

    companion object {
    }
}
