package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.common.listener.ICallback

class LongClickCallback : ICallback {
        override fun onConfirm() {
            throw NullPointerException()
        }

        /**
         * Cancelling takes no action.
         */
        override fun onCancel() {}
    }
