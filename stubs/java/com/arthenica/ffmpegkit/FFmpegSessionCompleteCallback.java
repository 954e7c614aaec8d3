// Replacement for ffmpeg-kit (retired, its binaries withdrawn): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
