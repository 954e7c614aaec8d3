/*
 * Declares an interface with no methods.
 */
package com.dream.era.tools.prompter.ffmpeg.callback;

public interface ILoadCallback {
}
