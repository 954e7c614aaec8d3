/*
 * Shows a short text in a popup anchored to a view. It inflates the pop_quest layout, puts the
 * text into que_tv and opens a focusable PopupWindow sized to its content. The popup appears below
 * the anchor, or directly above it when inQuestion is true.
 */
package com.dream.era.common.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dream.era.common.R

object XBUtils {
    @JvmStatic
    fun showTooltip(view: View, text: String?, inQuestion: Boolean) {
        val ques = LayoutInflater.from(view.context).inflate(R.layout.pop_quest, null)
        ques.findViewById<TextView>(R.id.que_tv).text = text

        // 创建 PopupWindow 实例
        val popupWindow = PopupWindow(ques,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 设置 PopupWindow 的位置
        if (inQuestion) {
            // The popup is not laid out yet, so it is measured without limits to get its height.
            // The offset then lifts it by the anchor's height plus that height, so the popup's
            // bottom edge meets the anchor's top.
            ques.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            popupWindow.showAsDropDown(view, 0, -view.height - ques.measuredHeight)
        } else {
            popupWindow.showAsDropDown(view)
        }
    }
}
