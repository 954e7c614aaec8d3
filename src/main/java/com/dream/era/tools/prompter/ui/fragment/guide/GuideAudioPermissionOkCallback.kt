/*
 * Passes denial and grant straight to the wrapped callback. On a grant it also calls the
 * fragment's showGrantedSuccess, after the wrapped callback has run.
 */
package com.dream.era.tools.prompter.ui.fragment.guide

import com.dream.era.tools.prompter.permission.PermissionManager

class GuideAudioPermissionOkCallback(private val callback: PermissionManager.OnRequestPermissionsCallback, private val fragment: GuideAudioPermissionFragment) :
    PermissionManager.OnRequestPermissionsCallback{
    override fun onDenied(s: String) {
        callback.onDenied(s)
    }

    override fun onGranted(i: Int) {
        callback.onGranted(i)
        fragment.showGrantedSuccess()
    }

}
