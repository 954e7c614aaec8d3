package com.dream.era.tools.prompter.ui.view

import android.view.View

class GuideConfirmClickListener(
    private val layout: XBGuideConfirmDialogLayout, // 父布局引用
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 0 and 1 map to primary and secondary; 2 is the cancel view, which updateContent labels
        // with the "get permission" text, so it confirms, and any other value (close) cancels.
        // A null callback does nothing.
        when (action) {
            0 ->
                layout.callback?.onPrimaryAction()

            1 ->
                layout.callback?.onSecondaryAction()

            2 ->
                layout.callback?.onConfirm()

            else ->
                layout.callback?.onCancel()
        }
    }

}
