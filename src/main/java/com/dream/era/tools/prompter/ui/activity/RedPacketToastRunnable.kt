/*
 * Shows a short XBToast on the red packet activity: caseIndex 0 uses the common success text and
 * any other value the common failure text. Both texts are read from string resources when the
 * runnable runs.
 */
package com.dream.era.tools.prompter.ui.activity

import android.widget.Toast
import com.dream.era.common.utils.UIUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R

/**
 * 红包页提示 Runnable 统一处理类
 */
class RedPacketToastRunnable(
    val activity: RedPacketActivity,
    val caseIndex: Int
) : Runnable {
    override fun run() {
        when (caseIndex) {
            0 -> {
                XBToast.makeToast(activity, Toast.LENGTH_SHORT,UIUtils.getString(R.string.comm_tips_success)).show()
            }

            else -> {
                XBToast.makeToast(activity, Toast.LENGTH_SHORT,UIUtils.getString(R.string.comm_tips_failed)).show()
            }
        }
    }
}
