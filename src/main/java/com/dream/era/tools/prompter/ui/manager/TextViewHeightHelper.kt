/*
 * Reports a TextView's height after layout. The constructor registers a global layout listener,
 * and while waitingForLayout is true, each pass requests another layout and passes the current
 * height to the callback. A zero height is reported too and keeps the flag set, while the first
 * positive height clears it. The flag starts false, so nothing is reported until a caller sets it.
 */
package com.dream.era.tools.prompter.ui.manager

import android.view.ViewTreeObserver
import android.widget.TextView

import com.dream.era.common.utils.Logger

class TextViewHeightHelper(val textView: TextView, val callback: IGetTextViewHeightCallback): ViewTreeObserver.OnGlobalLayoutListener {
    init {
        textView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        if (!waitingForLayout) {
            return
        }
        textView.requestLayout()
        val textViewHeight = textView.height
        Logger.d("TextViewHeightHelper", "getTextViewHeight() height: $textViewHeight")
        if (textViewHeight > 0) {
            waitingForLayout = false
        }
        callback.onHeightMeasured(textViewHeight)
    }

    @Volatile
    var waitingForLayout = false

    companion object

    interface IGetTextViewHeightCallback {
        fun onHeightMeasured(height: Int)
    }
}
