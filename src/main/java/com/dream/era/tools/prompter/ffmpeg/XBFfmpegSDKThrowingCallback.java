/*
 * Implements every IFfmpegCallback method as throw null, so any success, cancel or error delivered
 * here raises NullPointerException at the call site.
 */
package com.dream.era.tools.prompter.ffmpeg;

import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback;

class XBFfmpegSDKThrowingCallback implements IFfmpegCallback {
    @Override
    public final void onSuccess() {
        throw null;
    }

    @Override
    public final void onCancel(long l) {
        throw null;
    }

    @Override
    public final void onError(String str, long l, int i, Exception exc) {
        throw null;
    }
}
