// Stand-in for CameraX's MirrorMode (androidx.camera:camera-core; a device).
package androidx.camera.video;

public final class MirrorMode {
    public static final int MIRROR_MODE_OFF = 0;
    public static final int MIRROR_MODE_ON = 1;
    public static final int MIRROR_MODE_ON_FRONT_ONLY = 2;

    private MirrorMode() {
    }
}
