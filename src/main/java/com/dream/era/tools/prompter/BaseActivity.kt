/*
 * Common base for the app's screens. It wraps the base context through MultiLanguages for language
 * support and handles three menu items. It forwards permission results to PermissionUtils, then
 * reports them to PermissionManager. Subclasses that override onRequestPermissionsResult keep this
 * behavior only by calling super.
 */
package com.dream.era.tools.prompter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.dream.era.common.language.MultiLanguages
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.permission.PermissionManager
import com.dream.era.tools.prompter.ui.activity.FeedbackActivity
import com.dream.era.tools.prompter.utils.PermissionUtils

abstract class BaseActivity: AppCompatActivity() {
    //多语言支持
    protected override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }

    /**
     * btn_ok is consumed with no action here. Unknown items fall through to the AppCompat
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.btn_ok) { // 保存
            return true
        }
        if (item.itemId == android.R.id.home) { // 返回事件
            onBackPressed()
            return true
        }
        if (item.itemId == R.id.feedback_item_menu) { // 反馈
            UIUtils.getString(R.string.str_feedback)
            val intent = Intent(this, FeedbackActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 权限申请回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handleStoragePermissionResult(this,requestCode, grantResults)
        // Results are reported only when both arrays are non-empty and equal in length. The first
        // denied permission goes to notifyDenied; if none is denied, the request code goes to
        // notifyGranted. For [CAMERA granted, RECORD_AUDIO denied], only RECORD_AUDIO is reported.
        if (grantResults.isNotEmpty() && permissions.isNotEmpty() && permissions.size == grantResults.size) {
            var illegalDex = -1
            for (j in grantResults.indices) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    illegalDex = j
                    break
                }
            }
            if (illegalDex >= 0) {
                PermissionManager.getInstance()
                    .notifyDenied(permissions[illegalDex])
            } else {
                PermissionManager.getInstance().notifyGranted(requestCode)
            }
        }


    }







}
