/*
 * Import callback that returns quietly for audio or video results and throws NullPointerException
 * for any other file type and for every error.
 */
package com.dream.era.tools.prompter.extract

import java.io.File

class ShareSingleCallback: ToolsHelper.ILImportCallback {
    override fun onSuccess(file: File, fileType: String) {
        if (fileType != "audio" && fileType != "video") {
            throw NullPointerException()
        }
    }

    override fun onError(msg: String?, fileType: String) {
        throw NullPointerException()
    }

}
