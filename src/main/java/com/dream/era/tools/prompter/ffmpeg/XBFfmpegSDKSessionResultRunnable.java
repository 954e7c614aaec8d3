/*
 * Delivers the result of a finished FFmpeg session to the IFfmpegCallback held by the
 * session-complete callback. It keeps the return code and session captured at completion so run
 * can dispatch them later, and sorts the return code into success, cancellation or error.
 */
package com.dream.era.tools.prompter.ffmpeg;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback;

import java.io.File;

class XBFfmpegSDKSessionResultRunnable implements Runnable {
    /**
     * Return code of the finished session; its integer value alone decides which callback method
     * runs.
     */
    public final ReturnCode returnCode;
    public final FFmpegSession session;
    /**
     * Supplies both the callback to notify and, through its sdk field, the output file.
     */
    public final XBFfmpegSDKSessionCompleteCallback parent;

    public XBFfmpegSDKSessionResultRunnable(XBFfmpegSDKSessionCompleteCallback parent, ReturnCode returnCode, FFmpegSession session) {
        this.parent = parent;
        this.returnCode = returnCode;
        this.session = session;
    }

    @Override
    public final void run() {
        ReturnCode returnCode = this.returnCode;  // 保存 final 变量引用
        // Example: value 0 goes to onSuccess, 255 goes to onCancel with the session id, and any
        // other value such as 1 goes to onError.
        boolean isSuccess = returnCode.getValue() == 0;

        XBFfmpegSDKSessionCompleteCallback parent = this.parent;

        if (isSuccess) {
            Logger.info("XBFfmpegSDK", "session() executeAsync() 成功");
            IFfmpegCallback ffmpegCallback = parent.callback;
            File file = parent.sdk.outputFile;
            ffmpegCallback.onSuccess();
        } else {
            FFmpegSession session = this.session;  // 保存 final 变量引用
            boolean isCancel = returnCode.getValue() == 255;
            if (isCancel) {
                Logger.info("XBFfmpegSDK", "session() executeAsync() 取消");
                parent.callback.onCancel(session.getSessionId());
            } else if (!isSuccess && !isCancel) {
                // The session's string form is logged so the failure can be matched to its
                // session.
                Logger.error("XBFfmpegSDK", "session() executeAsync() 失败: " + session);
                IFfmpegCallback ffmpegCallback = parent.callback;
                long sessionId = session.getSessionId();
                int rc = returnCode.getValue();
                String failStackTrace = session.getFailStackTrace();
                // For FFmpeg failures the exception argument is null, the message is the session's
                // fail stack trace, and rc carries the raw return code.
                ffmpegCallback.onError(failStackTrace, sessionId, rc, null);
            }
        }
    }
}
