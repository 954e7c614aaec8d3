/*
 * Holds the input file, output file, result callback and handler for an FFmpeg job, and starts
 * FFmpegKit commands without blocking. checkInputFile reports a missing or unreadable input
 * through the callback with session id and code -1, then returns false. executeAsync passes the
 * command to FFmpegKit together with a session-complete callback bound to this object and the
 * current callback.
 */
package com.dream.era.tools.prompter.ffmpeg;

import android.os.Handler;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.dream.era.tools.prompter.ffmpeg.callback.IFfmpegCallback;

import java.io.File;

public class XBFfmpegSDK {
	public File inputFile;
	public File outputFile;
	public IFfmpegCallback callback;
	public Handler handler;

	public final boolean checkInputFile() {
		boolean exists = inputFile != null && inputFile.exists();
		if (!exists) {
			if (callback != null) {
				callback.onError("", -1, -1, new Exception("File not exists"));
			}
			return false;
		}
		if (this.inputFile.canRead()) {
			if (this.outputFile == null) {
				File inputFile = this.inputFile;
				String[] split = inputFile.getPath().split("\\.");
				String extension = split[split.length - 1];
				throw null;
			}
			return true;
		}
		if (callback != null) {
			callback.onError("", -1, -1, new Exception("Can\'t read the file. Missing permission?"));
		}
		return false;
	}

	public final void executeAsync(String ffmpegCommand) {
		// The callback is read once here, so reassigning the field afterwards does not change who
		// gets this command's result or launch error.
		final IFfmpegCallback ffmpegCallback = callback;
		try {
			FFmpegKit.executeAsync(ffmpegCommand, new XBFfmpegSDKSessionCompleteCallback(this, ffmpegCallback), new XBFfmpegSDKLogCallback(), new XBFfmpegSDKStatisticsCallback());
		} catch (Exception e) {
			// A launch failure is reported with session id -1 and code 10001 instead of an FFmpeg
			// return code.
			ffmpegCallback.onError("", -1, 10001, e);
		}
	}
}
