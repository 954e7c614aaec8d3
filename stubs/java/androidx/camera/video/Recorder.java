// Stand-in for CameraX's Recorder (androidx.camera:camera-video; a device, not served by Maven Central).
// The stand-in camera films black 160x90 frames (silent audio when enabled): Debian's ffmpeg encodes
// them as an MP4 as long as the recording lasted, written to the MediaStore entry of the output options.
package androidx.camera.video;

import android.content.Context;
import java.util.concurrent.Executor;

public final class Recorder implements VideoOutput {
    final Executor executor;
    final QualitySelector qualitySelector;

    private Recorder(Executor executor, QualitySelector qualitySelector) {
        this.executor = executor;
        this.qualitySelector = qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, MediaStoreOutputOptions outputOptions) {
        return new PendingRecording(context, outputOptions);
    }

    public static final class Builder {
        private Executor executor;
        private QualitySelector qualitySelector;

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(executor, qualitySelector);
        }
    }
}
