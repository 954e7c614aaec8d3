/*
 * A dialog-styled activity that asks the user to grant audio recording permission. It is centered
 * and closes when the user touches outside it. initViews closes it at once if recording is already
 * possible; otherwise it fills in the texts and wires both buttons to a
 * GuidePermissionClickListener. The permission result goes first to PermissionUtils' storage
 * handler. It is then reported to the PermissionManager singleton either as the first denied
 * permission or as a grant for the request code.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.content.pm.PackageManager
import android.widget.TextView
import com.dream.era.common.base.BaseDialogActivity
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.RecordAudioService
import com.dream.era.tools.prompter.permission.PermissionHelper
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.utils.PermissionUtils

@Deprecated("无用，逻辑写在这五个页面里面了")
class GuidePermissionActivityDialog : BaseDialogActivity() {

    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvTips by lazy { findViewById<TextView>(R.id.tv_tips) }
    private val tvOk by lazy { findViewById<TextView>(R.id.tv_ok) }
    private val tvNo by lazy { findViewById<TextView>(R.id.tv_cancel) }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_guide_permission
    }

    override fun getStyle(): BaseDialogActivity.Style {
        return BaseDialogActivity.Style.CENTER
    }

    override fun closeDialog() {
        finish()
    }

    override fun initViews() {
        cancelOnTouchOutside = true

        // The early return skips all text and listener setup, so nothing is shown when permission
        // is granted and RecordAudioService already runs.
        if (PermissionHelper.checkAudioPermission(this) && RecordAudioService.isServiceRunning()) {
            finish()
            return
        }

        tvTitle.text = UIUtils.getString(R.string.permission_grant_audio_title)
        tvTips.text = UIUtils.getString(R.string.permission_grant_audio_tips)
        tvOk.text = UIUtils.getString(R.string.action_ok)
        tvNo.text = UIUtils.getString(R.string.action_cancel)

        tvOk.setOnClickListener(GuidePermissionClickListener(this, GuidePermissionClickListener.ACTION_PERMISSION))

        tvNo.setOnClickListener(GuidePermissionClickListener(this, 1))
    }

    override fun initListeners() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handleStoragePermissionResult(this, requestCode, grantResults)
        // Acts only when both arrays are non-empty and equal in length. An empty result, such as
        // from an interrupted request, reports neither a denial nor a grant.
        if (grantResults.size > 0 && permissions.size > 0 && permissions.size == grantResults.size) {
            // For results [GRANTED, DENIED] this gives 1, so only permissions[1] is reported as
            // denied. If all are granted it gives -1, which reports a grant.
            val deniedIndex = grantResults.indexOfFirst { it != PackageManager.PERMISSION_GRANTED }
            if (deniedIndex >= 0) {
                PermissionManager.getInstance().notifyDenied(permissions[deniedIndex])
            } else {
                PermissionManager.getInstance().notifyGranted(requestCode)
            }
        }
    }

    companion object {
    }

}
