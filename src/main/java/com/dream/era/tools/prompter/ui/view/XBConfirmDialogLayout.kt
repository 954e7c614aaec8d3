/*
 * Keeps an ICallback handed over through setCallback and adds no views of its own.
 */
package com.dream.era.tools.prompter.ui.view

import android.widget.LinearLayout
import com.dream.era.common.listener.ICallback

class XBConfirmDialogLayout : LinearLayout {

    protected constructor() : super(null)

    private var callback: ICallback? = null

    fun setCallback(callback: ICallback) {
        this.callback = callback
    }

}
