/*
 * Implements ICallback with empty confirm and cancel handlers, so neither choice has any effect.
 */
package com.dream.era.tools.prompter.ui.activity

import com.dream.era.common.listener.ICallback

class SearchPrompterLongClickCallback : ICallback {
    /**
     * Confirming takes no action.
     */
    override fun onConfirm() {}

    override fun onCancel() {}
}
