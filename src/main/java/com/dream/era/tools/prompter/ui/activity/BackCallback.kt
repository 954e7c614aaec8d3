/*
 * Back-press callback, enabled from the start, that finishes the given activity in place of the
 * default back handling.
 */
package com.dream.era.tools.prompter.ui.activity

import androidx.activity.OnBackPressedCallback

class BackCallback(private val activity: BaseActivity): OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        activity.finish()
    }

}
