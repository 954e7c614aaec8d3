// Stand-in for CameraX's AspectRatioStrategy (androidx.camera:camera-core; a device).
package androidx.camera.core.resolutionselector;

public final class AspectRatioStrategy {
    public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY = new AspectRatioStrategy(1);

    /**
     * Only the preferred ratio is kept; CameraX's strategy also holds a fallback rule.
     */
    private final int preferredAspectRatio;

    private AspectRatioStrategy(int preferredAspectRatio) {
        this.preferredAspectRatio = preferredAspectRatio;
    }
}
