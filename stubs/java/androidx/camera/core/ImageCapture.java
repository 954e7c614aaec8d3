// Stand-in for CameraX's ImageCapture (androidx.camera:camera-core; a device, not served by Maven Central).
// The stand-in camera's photo is a black 160x90 JPEG made by Debian's ffmpeg, written to the MediaStore
// entry of the output options.
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int ERROR_FILE_IO = 1;

    private int flashMode;

    private ImageCapture(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /**
     * Blocks the caller while ffmpeg runs and the file is copied, posting only the callback to the
     * executor; CameraX's takePicture returns at once and captures in the background.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        File file = null;
        try {
            file = File.createTempFile("photo", ".jpg");
            Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=160x90",
                    "-frames:v", "1", file.getPath()).redirectErrorStream(true).start();
            String log = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) throw new IOException("ffmpeg failed: " + log);
            Uri uri = options.resolver.insert(options.collection, options.values);
            if (uri == null) throw new IOException("MediaStore refused the entry");
            try (OutputStream out = options.resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
            executor.execute(() -> callback.onImageSaved(new OutputFileResults(uri)));
        } catch (IOException | InterruptedException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e)));
        } finally {
            if (file != null) file.delete();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;

        OutputFileOptions(ContentResolver resolver, Uri collection, ContentValues values) {
            this.resolver = resolver;
            this.collection = collection;
            this.values = values;
        }

        public static final class Builder {
            private final OutputFileOptions options;

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                options = new OutputFileOptions(resolver, collection, values);
            }

            public OutputFileOptions build() {
                return options;
            }
        }
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode);
        }
    }
}
