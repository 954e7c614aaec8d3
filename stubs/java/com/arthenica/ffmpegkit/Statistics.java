// Replacement for ffmpeg-kit (retired, its binaries withdrawn): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

/** ffmpeg's progress line "size= ... time=hh:mm:ss.cc bitrate= ... speed= ...", parsed. */
public class Statistics {
    private final long sessionId;
    private final String size;
    private final String time;
    private final String bitrate;
    private final String speed;

    public Statistics(long sessionId, String size, String time, String bitrate, String speed) {
        this.sessionId = sessionId;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "Statistics{sessionId=" + sessionId + ", size=" + size + ", time=" + time + ", bitrate=" + bitrate
                + ", speed=" + speed + "}";
    }
}
