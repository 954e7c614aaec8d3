/*
 * An ICallback whose confirm and cancel handlers both do nothing.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.common.listener.ICallback

private class ListFragment2LongClickCallback : ICallback {
    /**
     * Confirming takes no action.
     */
    override fun onConfirm() {}

    override fun onCancel() {

    }
}
