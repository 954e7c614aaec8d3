/*
 * Handles clicks for two guide screens, with caseIndex naming which one the activity is: 0 casts
 * to ProcessActivity and runs its handleBack, and any other value casts to
 * ThirdImportGuideActivity and finishes it. The cast throws on a mismatch.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.tools.prompter.BaseActivity

/**
 * 视图点击监听器统一处理类
 */
class ProcessGuideClickListener(
    val activity: BaseActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> { // for ProcessActivity
                val processActivity = activity as ProcessActivity
                processActivity.handleBack()
            }

            else -> {// for ThirdImportGuideActivity
               val thirdImportGuideActivity = activity as ThirdImportGuideActivity
                thirdImportGuideActivity.finish()
            }
        }
    }
}
