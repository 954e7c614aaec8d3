/*
 * Runs one deferred UI step, chosen by caseIndex, on a BaseActivity. Each case casts the activity
 * to the concrete type it expects, so the index and the activity type must match or run throws
 * ClassCastException. The steps restore editor marks, focus the first code field and raise the
 * keyboard, open the accessibility guide, or raise the keyboard for search.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.ui.dialog.GuideAccessiblePermissionActivityDialog

import android.content.Context
import android.view.inputmethod.InputMethodManager

class ActivityActionRunnable(val activity: BaseActivity, val caseIndex: Int) : Runnable {

    override fun run() {
        when(caseIndex) {
            0 -> {
                val act = activity as EditTextActivity
                // The mark spans come from EditTextActivity's shared currentPrompter, and null is
                // passed when there is none.
                act.contentEditText.setMarkSpanJson(EditTextActivity.currentPrompter?.markSpanListStr)
            }

            1 -> {
                val act = activity as FetchCodeActivity
                // The field takes focus before showSoftInput so that the keyboard targets it.
                act.codeInput1.requestFocus()
                val inputMethodManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(act.codeInput1, InputMethodManager.SHOW_IMPLICIT)
            }

            2 -> {
                val act = activity as GuidePermissionActivity
                act.startActivity(GuideAccessiblePermissionActivityDialog.createIntent(act))

            }

            else -> {
                // Also the fallback for every unmatched index.
                val act = activity as SearchPrompterActivity
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(act.binding.etSearch, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
