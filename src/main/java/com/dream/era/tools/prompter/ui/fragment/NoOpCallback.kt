/*
 * An ICallback whose confirm and cancel methods both do nothing.
 */
package com.dream.era.tools.prompter.ui.fragment

import com.dream.era.common.listener.ICallback

class NoOpCallback : ICallback {
        override fun onConfirm() {}

        override fun onCancel() {}
    }
