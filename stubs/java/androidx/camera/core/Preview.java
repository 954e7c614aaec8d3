// Stand-in for CameraX's Preview (androidx.camera:camera-core; a device): no frames, only the surface provider it is given.
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private final ResolutionSelector resolutionSelector;
    private SurfaceProvider surfaceProvider;

    private Preview(ResolutionSelector resolutionSelector) {
        this.resolutionSelector = resolutionSelector;
    }

    /**
     * Only stores the provider; CameraX asks it for a surface once bound, which never happens
     * here.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Preview build() {
            return new Preview(resolutionSelector);
        }
    }
}
