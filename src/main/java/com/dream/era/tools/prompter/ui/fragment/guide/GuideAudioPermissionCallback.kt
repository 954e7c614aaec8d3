/*
 * Answers onOk by asking PermissionHelper for storage and audio permissions from the fragment's
 * activity. It wraps the given callback in GuideAudioPermissionOkCallback, so a grant also updates
 * the fragment.
 */
package com.dream.era.tools.prompter.ui.fragment.guide

import com.dream.era.tools.prompter.permission.IPermissionListener
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager

class GuideAudioPermissionCallback(private val fragment: GuideAudioPermissionFragment) :
    IPermissionListener {
    override fun onOk(callback: PermissionManager.OnRequestPermissionsCallback) {
        PermissionHelper.tryShowStorageAndAudioPermission(fragment.mActivity, GuideAudioPermissionOkCallback(callback,fragment))
    }
}
