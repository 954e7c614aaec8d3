// Replacement for ffmpeg-kit (retired, its binaries withdrawn): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
