package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.XBUtils

class TipClickListener(
    private val context: Context,
    private val action: Int // 用于区分不同的提示文案
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Each action has its own string resource, and unknown actions use the last one. The
        // tooltip flag is false for 0 to 4 and true for every other value, including negative
        // ones.
        val tipText = when (action) {
            0 -> ContextCompat.getString(context, 2131886737)
            1 -> ContextCompat.getString(context, 2131886137)
            2 -> ContextCompat.getString(context, 2131886696)
            3 -> ContextCompat.getString(context, 2131886759)
            4 -> ContextCompat.getString(context, 2131886242)
            5 -> ContextCompat.getString(context, 2131886404)
            else -> ContextCompat.getString(context, 2131886147)
        }
        // 前五项传false，其余传true
        XBUtils.showTooltip(v, tipText, action !in 0..4)
    }


}
