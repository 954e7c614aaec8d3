/*
 * Hosts a dialog-styled screen that asks for the microphone permission and turns the system's
 * answer into a granted or denied notice. initViews schedules the request on the main looper. The
 * answer then arrives in onRequestPermissionsResult, which forwards it to PermissionManager. The
 * caller's OnRequestPermissionsCallback sits in the companion object, so it is shared by every
 * instance and has to be set before the screen starts.
 */
package com.dream.era.tools.prompter.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.dream.era.common.base.BaseDialogActivity
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.permission.PermissionManager.OnRequestPermissionsCallback
import com.dream.era.tools.prompter.utils.PermissionUtils

class GetPermissionEmptyActivity : BaseDialogActivity() {
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // PermissionRequestCallback reads this on a grant. Because it is static, it outlives any
        // one instance of the screen.
        var callback: OnRequestPermissionsCallback? = null
        var requestCode = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_requesst_permission
    }

    override fun getStyle(): BaseDialogActivity.Style {
        return BaseDialogActivity.Style.TOP
    }

    override fun initViews() {
        // 延时请求权限
        handler.postDelayed({
            // Runs 100 ms after initViews on the main looper; the result reaches callback through
            // PermissionRequestCallback when it arrives.
            PermissionManager.getInstance().requestPermissions(
                this@GetPermissionEmptyActivity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                AudioPermissionCallback(PermissionRequestCallback(this@GetPermissionEmptyActivity))
            )
        }, 100)
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.mTipTitle).setText(UIUtils.getString(R.string.record_audio_permission))
        findViewById<TextView>(R.id.mTipTxt).setText(UIUtils.getString(R.string.record_audio_permission_tip))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage-result handling is called with every result before the audio checks below run.
        PermissionUtils.handleStoragePermissionResult(this, requestCode, grantResults)
        // Acts only when both arrays are non-empty and the same length; otherwise neither
        // notifyDenied nor notifyGranted is called.
        if (grantResults.isNotEmpty() && permissions.isNotEmpty() && permissions.size == grantResults.size) {
            // 权限处理
            var index = -1
            // Finds the first permission that was not granted. For example, [GRANTED, DENIED]
            // gives index 1, so only that one permission is reported as denied, even if others
            // were granted.
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    index = i
                    break
                }
            }
            if (index >= 0) {
                PermissionManager.getInstance().notifyDenied(permissions[index])
            } else {
                PermissionManager.getInstance()
                    .notifyGranted(requestCode)
            }
        }
    }
}
