// Stand-in for CameraX's PendingRecording (androidx.camera:camera-video; a device).
package androidx.camera.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public final class PendingRecording {
    private final Context context;
    private final MediaStoreOutputOptions outputOptions;
    private boolean audioEnabled;

    PendingRecording(Context context, MediaStoreOutputOptions outputOptions) {
        this.context = context;
        this.outputOptions = outputOptions;
    }

    /** As CameraX does, refuses audio without the RECORD_AUDIO permission. */
    public PendingRecording withAudioEnabled() {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Attempted to enable audio for recording but application does not have RECORD_AUDIO permission granted.");
        }
        audioEnabled = true;
        return this;
    }

    /**
     * Starts even while another recording is active, which CameraX's Recorder refuses with
     * IllegalStateException.
     */
    public Recording start(Executor listenerExecutor, Consumer<VideoRecordEvent> listener) {
        Recording recording = new Recording(outputOptions, audioEnabled, SystemClock.elapsedRealtime(), listenerExecutor, listener);
        listenerExecutor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
        return recording;
    }
}
