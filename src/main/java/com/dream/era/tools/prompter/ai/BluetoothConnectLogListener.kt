/*
 * Receives the outcome of a Bluetooth connect attempt and only logs it, under the same tag that
 * AIPrompterWrapper uses.
 */
package com.dream.era.tools.prompter.ai

import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.ai.bluetooth.BluetoothUtil

class BluetoothConnectLogListener : BluetoothUtil.IBluetoothConnectListener
{
    override fun onError(msg: String?) {
        Logger.info(TAG, "onError() called; msg: $msg")
    }
    override fun onSuccess() {
        Logger.info(TAG, "onSuccess() called;")
    }
    companion object {
        private const val TAG = "AIPrompterWrapper"
    }
}
