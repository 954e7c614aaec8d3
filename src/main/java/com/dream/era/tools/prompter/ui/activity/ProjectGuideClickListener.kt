/*
 * Handles clicks on the project guide: 0 closes it and any other value moves forward. From the
 * first page it only turns to the second. From a later page it saves the no-remind choice if
 * ticked. It then leaves the guide when audio permission is already held, or otherwise shows a
 * microphone permission snackbar with an AudioPermissionListener attached.
 */
package com.dream.era.tools.prompter.ui.activity

import android.view.View
import com.dream.era.common.SharePrefHelper
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionTopSnackBarFactory

/**
 * 视图点击监听器统一处理类
 */
class ProjectGuideClickListener(
    val activity: ProjectGuideActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (caseIndex) {
            0 -> {
                activity.finish()
            }

            else -> {
                if (activity.currentPage == 0) {
                    activity.binding.viewPager.currentItem = 1
                    // Returning here skips the checkbox and permission steps, so they run only
                    // once the user is past the first page.
                    return
                }
                activity.binding.cbNoRemind.apply {
                    // Only a ticked box writes; an unticked box never stores false, so a true
                    // saved earlier stays.
                    if (isChecked) {
                        SharePrefHelper.getInstance()
                            .putBoolean("no_remind_project_guide", true)
                        Logger.info("ProjectGuideActivity", "User selected to not show guide again")
                    }
                }
                if (PermissionHelper.checkAudioPermission(activity)) {
                    Logger.info("ProjectGuideActivity", "Already has audio permission")
                    activity.exitGuide()
                } else {
                    PermissionTopSnackBarFactory.showPermissionSnackBar(
                        activity, title = UIUtils.getString(R.string.permission_guide_title_microphone),
                        subtitle = UIUtils.getString(R.string.permission_guide_desc_microphone_default),
                        listener = AudioPermissionListener(
                            activity
                        )
                    )
                }
            }
        }
    }
}
