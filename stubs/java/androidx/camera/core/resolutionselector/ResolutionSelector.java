// Stand-in for CameraX's ResolutionSelector (androidx.camera:camera-core; a device).
package androidx.camera.core.resolutionselector;

public final class ResolutionSelector {
    private final AspectRatioStrategy aspectRatioStrategy;

    private ResolutionSelector(AspectRatioStrategy aspectRatioStrategy) {
        this.aspectRatioStrategy = aspectRatioStrategy;
    }

    public static final class Builder {
        /**
         * Stays null when unset, whereas CameraX's builder starts from the 4:3 fallback-auto
         * strategy.
         */
        private AspectRatioStrategy aspectRatioStrategy;

        public Builder setAspectRatioStrategy(AspectRatioStrategy aspectRatioStrategy) {
            this.aspectRatioStrategy = aspectRatioStrategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(aspectRatioStrategy);
        }
    }
}
