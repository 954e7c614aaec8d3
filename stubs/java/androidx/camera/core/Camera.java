// Stand-in for CameraX's Camera (androidx.camera:camera-core; a device): what bindToLifecycle gives back.
package androidx.camera.core;

public final class Camera {
    private final CameraSelector selector;
    private final CameraControl control = new CameraControl();

    public Camera(CameraSelector selector) {
        this.selector = selector;
    }

    public CameraControl getCameraControl() {
        return control;
    }
}
