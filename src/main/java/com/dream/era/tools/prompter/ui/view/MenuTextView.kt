/*
 * Text view whose colour follows its selected state: the highlight colour when selected, the
 * normal text colour otherwise.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R

class MenuTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * Each setSelected call resets the colour, replacing any colour set earlier.
     */
    override fun setSelected(value: Boolean) {
        super.setSelected(value)
        if (value) {
            setTextColor(UIUtils.getColor(R.color.text_color_highlight))
        } else {
            setTextColor(UIUtils.getColor(R.color.text_color))
        }
    }
}
