// Stand-in for CameraX's VideoCapture (androidx.camera:camera-video; a device).
package androidx.camera.video;

import android.view.Surface;
import androidx.camera.core.UseCase;

public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;
    private final int mirrorMode;
    private int targetRotation = Surface.ROTATION_0;

    private VideoCapture(T output, int mirrorMode) {
        this.output = output;
        this.mirrorMode = mirrorMode;
    }

    public T getOutput() {
        return output;
    }

    /**
     * Only stored; nothing here rotates or mirrors the filmed output by these settings.
     */
    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public static final class Builder<T extends VideoOutput> {
        private final T output;
        private int mirrorMode = MirrorMode.MIRROR_MODE_OFF;

        public Builder(T output) {
            this.output = output;
        }

        public Builder<T> setMirrorMode(int mirrorMode) {
            this.mirrorMode = mirrorMode;
            return this;
        }

        public VideoCapture<T> build() {
            return new VideoCapture<>(output, mirrorMode);
        }
    }
}
