// Replacement for ffmpeg-kit (retired, its binaries withdrawn): runs Debian's ffmpeg binary.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegKit {
    private static final AtomicLong SESSION_IDS = new AtomicLong(1);
    /**
     * Picks size, time, bitrate and speed out of ffmpeg's progress lines, which ffmpeg-kit reports
     * from inside the library; BufferedReader.readLine also splits the carriage-return-ended
     * progress updates into separate lines.
     */
    private static final Pattern PROGRESS =
            Pattern.compile("size=\\s*(\\S+)\\s+time=(\\S+)\\s+bitrate=\\s*(\\S+).*speed=\\s*(\\S+)");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ffmpeg-kit");
        t.setDaemon(true);
        return t;
    });

    private FFmpegKit() {
    }

    /** Runs ffmpeg with the command's arguments on a worker thread; complete gets the finished session. */
    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback complete,
                                             LogCallback log, StatisticsCallback statistics) {
        FFmpegSession session = new FFmpegSession(SESSION_IDS.getAndIncrement(), FFmpegKitConfig.parseArguments(command));
        EXECUTOR.execute(() -> {
            run(session, log, statistics);
            if (complete != null) {
                complete.apply(session);
            }
        });
        return session;
    }

    private static void run(FFmpegSession session, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        session.state = SessionState.RUNNING;
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.addAll(Arrays.asList(session.arguments));
        try {
            // Launches the ffmpeg on the PATH as a separate process, unlike ffmpeg-kit, which runs
            // its bundled library in-process; stdin is closed so ffmpeg cannot wait on it.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    Log log = new Log(session.getSessionId(), line);
                    synchronized (session) {
                        session.output.append(line).append('\n');
                        session.logs.add(log);
                    }
                    if (logCallback != null) {
                        logCallback.apply(log);
                    }
                    Matcher m = PROGRESS.matcher(line);
                    if (statisticsCallback != null && m.find()) {
                        statisticsCallback.apply(new Statistics(session.getSessionId(), m.group(1), m.group(2), m.group(3), m.group(4)));
                    }
                }
            }
            session.returnCode = new ReturnCode(p.waitFor());
            session.state = SessionState.COMPLETED;
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            session.failStackTrace = trace.toString();
            session.state = SessionState.FAILED;
        }
    }
}
