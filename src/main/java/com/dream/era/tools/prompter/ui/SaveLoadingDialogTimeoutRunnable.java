/*
 * Runnable that logs a timeout message under the SaveLoadingDialog tag.
 */
package com.dream.era.tools.prompter.ui;

import com.dream.era.common.utils.Logger;

class SaveLoadingDialogTimeoutRunnable
    implements Runnable
{

    public void run() {
        Logger.info("SaveLoadingDialog", "initData() 超时，自动关闭");
        throw null;
    }
}
