/*
 * Shows a tooltip on the clicked view with the help text picked by action. 0 to 5 each map to a
 * specific tip, and any other value, negatives included, maps to the online help text.
 */
package com.dream.era.tools.prompter.ui.view

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dream.era.common.utils.XBUtils
import com.dream.era.tools.prompter.R

class TipClickListener(
    private val context: Context,
    private val action: Int // 用于区分不同的提示文案
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Action 5 has its own text but is shown the same way as the online help tip.
        val tipText = when (action) {
            0 -> ContextCompat.getString(context, R.string.tip_scroll_speed)
            1 -> ContextCompat.getString(context, R.string.tip_ai_follow)
            2 -> ContextCompat.getString(context, R.string.tip_float_window)
            3 -> ContextCompat.getString(context, R.string.tip_float_transparency)
            4 -> ContextCompat.getString(context, R.string.tip_more_settings)
            5 -> ContextCompat.getString(context, R.string.tip_prompt_reminder)
            else -> ContextCompat.getString(context, R.string.tip_online_help)
        }
        // 前五项传false，其余传true
        XBUtils.showTooltip(v, tipText, action !in 0..4)
    }


}
