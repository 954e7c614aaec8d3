/*
 * Forwards each FFmpegKit log entry to the app Logger under the XBFfmpegSDK tag, using the entry's
 * toString text.
 */
package com.dream.era.tools.prompter.ffmpeg;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.dream.era.common.utils.Logger;

class XBFfmpegSDKLogCallback implements LogCallback {
	@Override
	public final void apply(Log log) {
		Logger.info("XBFfmpegSDK", "log(): " + log.toString());
	}

	public XBFfmpegSDKLogCallback() {
	}
}
