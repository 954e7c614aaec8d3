// Stand-in for CameraX's Recording (androidx.camera:camera-video; a device): stop/close hands the filming to
// Debian's ffmpeg and gives Finalize with the MediaStore uri it wrote.
package androidx.camera.video;

import android.net.Uri;
import android.os.SystemClock;
import androidx.core.util.Consumer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class Recording implements AutoCloseable {
    private final MediaStoreOutputOptions outputOptions;
    private final boolean audioEnabled;
    private final long startMillis;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean stopped;

    Recording(MediaStoreOutputOptions outputOptions, boolean audioEnabled, long startMillis,
              Executor executor, Consumer<VideoRecordEvent> listener) {
        this.outputOptions = outputOptions;
        this.audioEnabled = audioEnabled;
        this.startMillis = startMillis;
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Runs ffmpeg and the MediaStore copy on the calling thread before returning, whereas
     * CameraX's stop returns at once and finishes asynchronously; only the Finalize event goes
     * through the executor.
     */
    public void stop() {
        if (stopped) return;
        stopped = true;
        long millis = Math.max(100, SystemClock.elapsedRealtime() - startMillis);
        Uri uri = null;
        VideoRecordEvent.Finalize finalize;
        File file = null;
        try {
            file = File.createTempFile("recording", ".mp4");
            film(file, millis);
            uri = outputOptions.getContentResolver().insert(outputOptions.getCollectionUri(), outputOptions.getContentValues());
            if (uri == null) throw new IOException("MediaStore refused the entry");
            try (OutputStream out = outputOptions.getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
            finalize = new VideoRecordEvent.Finalize(uri, VideoRecordEvent.ERROR_NONE, null);
        } catch (IOException | InterruptedException e) {
            // A failure before the MediaStore insert reports invalid output options with
            // Uri.EMPTY; any later failure reports an unknown error.
            finalize = new VideoRecordEvent.Finalize(uri == null ? Uri.EMPTY : uri,
                    uri == null ? VideoRecordEvent.ERROR_INVALID_OUTPUT_OPTIONS : VideoRecordEvent.ERROR_UNKNOWN, e);
        } finally {
            if (file != null) file.delete();
        }
        VideoRecordEvent.Finalize event = finalize;
        executor.execute(() -> listener.accept(event));
    }

    @Override
    public void close() {
        stop();
    }

    private void film(File out, long millis) throws IOException, InterruptedException {
        String seconds = String.format(Locale.ROOT, "%.3f", millis / 1000.0);
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "color=c=black:s=160x90:r=15:d=" + seconds));
        if (audioEnabled) {
            cmd.addAll(List.of("-f", "lavfi", "-i", "anullsrc=r=16000:cl=mono", "-t", seconds, "-c:a", "aac"));
        }
        cmd.addAll(List.of("-c:v", "mpeg4", "-movflags", "+faststart", out.getPath()));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException("ffmpeg failed: " + log);
    }
}
