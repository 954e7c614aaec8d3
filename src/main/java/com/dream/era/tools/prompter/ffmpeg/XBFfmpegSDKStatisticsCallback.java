/*
 * Forwards each FFmpegKit statistics update to the app Logger under the XBFfmpegSDK tag, using its
 * toString text.
 */
package com.dream.era.tools.prompter.ffmpeg;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.dream.era.common.utils.Logger;

class XBFfmpegSDKStatisticsCallback implements StatisticsCallback {
	@Override
	public final void apply(Statistics newStatistics) {
		Logger.info("XBFfmpegSDK", "statistics() : " + newStatistics.toString());
	}

	public XBFfmpegSDKStatisticsCallback() {
	}
}
