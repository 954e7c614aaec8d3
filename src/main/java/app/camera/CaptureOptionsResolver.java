/*
 * Supplies the body for CallbackToFutureAdapter.getFuture. It posts a CaptureCompleterTask on the
 * control's executor d, passing it the completer, and returns at once. The future completes later,
 * when that task runs. Mode 0 builds the task with mode 1 and tags the future
 * "clearCaptureRequestOptions". Any other mode builds it with mode 0 and tags it
 * "addCaptureRequestOptions".
 */
package app.camera;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CaptureOptionsResolver implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final Camera2CameraControl control;

    public CaptureOptionsResolver(Camera2CameraControl control, int mode) {
        this.mode = mode;
        this.control = control;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int mode = this.mode;
        Camera2CameraControl control = this.control;
        switch (mode) {
            case 0: {
                Camera2CameraControl camera2CameraControl = control;
                camera2CameraControl.d.execute(new CaptureCompleterTask(camera2CameraControl, completer, 1));
                // The returned string becomes the future's tag in its toString output, not its
                // value.
                return "clearCaptureRequestOptions";
            }
            default: {
                Camera2CameraControl camera2CameraControl2 = control;
                camera2CameraControl2.d.execute(new CaptureCompleterTask(camera2CameraControl2, completer, 0));
                return "addCaptureRequestOptions";
            }
        }
    }
}
