/*
 * Implements ICallback with cancel also empty, so neither dialog choice has any effect.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.common.listener.ICallback

class LongClickCallback : ICallback {
        /**
         * Confirming takes no action.
         */
        override fun onConfirm() {}

        override fun onCancel() {}
    }
