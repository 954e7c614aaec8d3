// Stand-in for CameraX's CameraControl (androidx.camera:camera-core; a device): keeps the exposure index it is given.
package androidx.camera.core;

import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    private int exposureCompensationIndex;
    private boolean torch;

    /**
     * Resolves with any index; CameraX fails the future when the index is out of range.
     */
    public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
        exposureCompensationIndex = value;
        ResolvableFuture<Integer> future = ResolvableFuture.create();
        future.set(value);
        return future;
    }

    public ListenableFuture<Void> enableTorch(boolean torch) {
        this.torch = torch;
        ResolvableFuture<Void> future = ResolvableFuture.create();
        future.set(null);
        return future;
    }
}
