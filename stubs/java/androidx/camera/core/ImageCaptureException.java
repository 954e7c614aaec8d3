// Stand-in for CameraX's ImageCaptureException (androidx.camera:camera-core; a device).
package androidx.camera.core;

/**
 * CameraX exposes the error code through getImageCaptureError; this stub has no getter.
 */
public final class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

}
