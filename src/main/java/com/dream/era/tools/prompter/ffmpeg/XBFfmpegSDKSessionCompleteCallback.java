/*
 * Receives FFmpegKit's notice that a session has finished and logs its state, return code and fail
 * stack trace. It then posts an XBFfmpegSDKSessionResultRunnable carrying the code and the session
 * to the SDK handler, and that runnable chooses which IFfmpegCallback method to call.
 */
package com.dream.era.tools.prompter.ffmpeg;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.dream.era.common.utils.Logger;
import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback;

class XBFfmpegSDKSessionCompleteCallback implements FFmpegSessionCompleteCallback {
	/**
	 * Both fields are read later by the posted runnable through its parent reference.
	 */
	public final XBFfmpegSDK sdk;
	public final IFfmpegCallback callback;

	public XBFfmpegSDKSessionCompleteCallback(XBFfmpegSDK sdk, IFfmpegCallback callback) {
		this.sdk = sdk;
		this.callback = callback;
	}

	@Override
	public final void apply(FFmpegSession session) {
		Logger.info("XBFfmpegSDK",
				String.format("session() exited with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
		ReturnCode returnCode = session.getReturnCode();
		// sdk.handler must be set before executeAsync, or this post throws.
		this.sdk.handler.post(new XBFfmpegSDKSessionResultRunnable(this, returnCode, session));
	}
}
