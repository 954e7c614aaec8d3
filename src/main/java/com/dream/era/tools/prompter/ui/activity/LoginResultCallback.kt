/*
 * Receives activity results for two screens, with caseIndex saying which one the activity field
 * holds: 0 means LoginActivity and any other value means SearchPrompterActivity. The cast throws
 * if the two do not match. Results other than RESULT_OK are ignored in both cases.
 */
package com.dream.era.tools.prompter.ui.activity

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.praise.PraiseDialog

/**
 * ActivityResult回调统一处理类
 */
class LoginResultCallback(
    val activity: BaseActivity,
    val caseIndex: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (caseIndex) {
            0 -> { // for LoginActivity
                val loginActivity = activity as LoginActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    // Passes the success on to the login screen's own caller before closing it.
                    loginActivity.setResult(Activity.RESULT_OK)
                    loginActivity.finish()
                }
            }

            else -> { // for  SearchPrompterActivity
                val searchActivity = activity as SearchPrompterActivity
                // initialLoad is cleared once the dialog has shown, so the praise dialog appears
                // only on the first OK result; later OK results just reload.
                if (result.resultCode == Activity.RESULT_OK && searchActivity.initialLoad) {
                    val praiseDialog = PraiseDialog(searchActivity)
                    praiseDialog.show()
                    searchActivity.initialLoad = false
                }
                // The edited prompt is shown with its changes.
                if (result.resultCode == Activity.RESULT_OK) {
                    searchActivity.loadData(searchActivity.binding.etSearch.text.toString())
                }
            }
        }
    }
}
