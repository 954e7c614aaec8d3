// Stand-in for CameraX's VideoOutput (androidx.camera:camera-video; a device).
package androidx.camera.video;

public interface VideoOutput {
}
