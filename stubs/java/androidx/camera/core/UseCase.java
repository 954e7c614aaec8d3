// Stand-in for CameraX's UseCase (androidx.camera:camera-core; a device, not served by Maven Central).
package androidx.camera.core;

public abstract class UseCase {
}
