package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ProgressButton protected constructor() :
    AppCompatTextView((null as Context?)!!, (null as AttributeSet?)) {
    /**
     * Only the standard text drawing happens here; nothing extra is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
