/*
 * Runs one of three actions on a UI or camera object, chosen by the mode given at construction,
 * and reads its boolean argument differently in each. Mode 0 switches a Camera2CameraControl
 * between active and inactive. When it turns on, it may post one task to the control's executor.
 * When it turns off, it hands any pending completer back with an inactive message. Mode 1 passes
 * the flag to an audio stream callback. Every other mode treats the target as a View and asks for
 * the soft keyboard.
 */
package app.camera;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class CameraTaskRunnable implements Runnable {
    public final int mode;
    public final boolean enabled;
    /**
     * The runtime type must match mode: a Camera2CameraControl for 0, an AudioStreamCallback for
     * 1, and a View for any other value; a mismatch throws ClassCastException inside run().
     */
    public final Object target;

    public CameraTaskRunnable(int mode, Object target, boolean enabled) {
        this.mode = mode;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (mode) {
            case 0: {
                Camera2CameraControl target2 = (Camera2CameraControl) target;
                // Repeating the current value is a no-op, so posting the same flag twice neither
                // re-posts the task nor completes anything.
                if (target2.a == enabled) {
                    return;
                }
                target2.a = enabled;
                if (enabled) {
                    // The task is posted only when field b is set, and b is cleared right after,
                    // so a later enable posts nothing unless b has been set again.
                    if (target2.b) {
                        Camera2CameraControlImpl camera2CameraControlImpl = target2.c;
                        androidx.camera.camera2.internal.b_2 task = new androidx.camera.camera2.internal.b_2(camera2CameraControlImpl, 0);
                        camera2CameraControlImpl.c.execute(task);
                        target2.b = false;
                        return;
                    }
                    return;
                }
                // The completer is cleared after being handed off, so a second disable finds null
                // and does nothing.
                CallbackToFutureAdapter.Completer<Void> completer = target2.g;
                if (completer != null) {
                    android.support.v4.media.a_2.y("The camera control has became inactive.", completer);
                    target2.g = null;
                    return;
                }
                return;
            }
            case 1: {
                AudioStream.AudioStreamCallback audioStreamCallback = (AudioStream.AudioStreamCallback) target;
                int i = AudioStreamImpl.n;
                audioStreamCallback.a(enabled);
                return;
            }
            default: {
                View view = (View) target;
                // With enabled true, a non-null insets controller handles the request and returns;
                // the InputMethodManager path runs when enabled is false or no controller is
                // found.
                if (enabled) {
                    WindowInsetsControllerCompat wiccInterface = ViewCompat.getWindowInsetsController(view);
                    if (wiccInterface != null) {
                        wiccInterface.d();
                        return;
                    }
                }
                InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                inputMethodManager.showSoftInput(view, 1);
                return;
            }
        }
    }
}
