// Replacement for ffmpeg-kit (retired, its binaries withdrawn): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegSession {
    private final long sessionId;
    final String[] arguments;
    final List<Log> logs = new ArrayList<>();
    final StringBuilder output = new StringBuilder();
    volatile SessionState state = SessionState.CREATED;
    volatile ReturnCode returnCode;
    volatile String failStackTrace;

    FFmpegSession(long sessionId, String[] arguments) {
        this.sessionId = sessionId;
        this.arguments = arguments;
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionState getState() {
        return state;
    }

    /** Null until ffmpeg has exited, and when it could not be run. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Set only when ffmpeg could not be run. */
    public String getFailStackTrace() {
        return failStackTrace;
    }

    public synchronized String getOutput() {
        return output.toString();
    }

    public synchronized List<Log> getLogs() {
        return new ArrayList<>(logs);
    }

    @Override
    public String toString() {
        return "FFmpegSession{sessionId=" + sessionId + ", arguments=" + Arrays.toString(arguments) + ", state=" + state
                + ", returnCode=" + returnCode + ", failStackTrace='" + failStackTrace + "'}";
    }
}
