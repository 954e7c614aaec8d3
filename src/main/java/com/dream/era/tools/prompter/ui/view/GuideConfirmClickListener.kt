package com.dream.era.tools.prompter.ui.view

import android.view.View

class GuideConfirmClickListener(
    private val layout: XBGuideConfirmDialogLayout, // 父布局引用
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 0, 1 and 2 map to primary, secondary and cancel; any other value triggers the guide
        // action. A null callback does nothing.
        when (action) {
            0 ->
                layout.callback?.onPrimaryAction()

            1 ->
                layout.callback?.onSecondaryAction()

            2 ->
                layout.callback?.onCancel()

            else ->
                layout.callback?.onGuideAction()
        }
    }

}
