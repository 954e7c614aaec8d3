package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.tools.prompter.floatview.XBFloatHelper

/**
 * Buttons of the accessibility guide page: 1 opens the accessibility settings and lays the hint
 * card over them; 0 (back) and 2 (already granted) leave through handleBack, which closes the page
 * once the service runs and otherwise asks first.
 */
class GuidePermissionClickListener(val activity: GuidePermissionActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            1 -> {
                XBFloatHelper.openAccessibilitySettings(activity)
                activity.handler.postDelayed(ActivityActionRunnable(activity, 2), 10L)
            }

            else -> activity.handleBack()
        }
    }
}
