/*
 * Receives one of three outcomes of an FFmpeg run: success, cancellation with a session id, or
 * error with message, session id, return code and exception.
 */
package com.dream.era.tools.prompter.ffmpeg.callback;

public interface IFfmpegCallback {

	void onSuccess();

	void onCancel(long sessionId);

	void onError(String errorMsg, long sessionId, int rc, Exception exception);
}
