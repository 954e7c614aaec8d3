package com.dream.era.tools.prompter.utils

import android.app.Activity
import com.dream.era.common.utils.Logger

/**
 * Every permission result passes here before PermissionManager dispatches it. The app asks for
 * storage only together with other permissions, whose outcome PermissionManager reports, so this
 * only records the result.
 */
object PermissionUtils {
    @JvmStatic
    fun handleStoragePermissionResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        Logger.d("PermissionUtils", "handleStoragePermissionResult() ${activity.localClassName} $requestCode ${grantResults.contentToString()}")
    }
}
