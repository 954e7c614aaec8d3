// Stand-in for CameraX's VideoRecordEvent (androidx.camera:camera-video; a device): Start and Finalize.
package androidx.camera.video;

import android.net.Uri;

public abstract class VideoRecordEvent {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;

    public static final class Start extends VideoRecordEvent {
        Start() {
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        private final OutputResults outputResults;
        private final int error;
        private final Throwable cause;

        /**
         * Carries no recording stats or output options, unlike CameraX's events, which all expose
         * them.
         */
        Finalize(Uri outputUri, int error, Throwable cause) {
            this.outputResults = new OutputResults(outputUri);
            this.error = error;
            this.cause = cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
