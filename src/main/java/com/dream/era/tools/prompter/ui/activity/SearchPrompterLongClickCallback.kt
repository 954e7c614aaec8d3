package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.listener.ICallback

class SearchPrompterLongClickCallback : ICallback {
    override fun onConfirm() {
        throw NullPointerException()
    }

    /**
     * Failure is ignored and changes no state.
     */
    override fun onCancel() {}
}
