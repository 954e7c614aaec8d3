// Stand-in for CameraX's FallbackStrategy (androidx.camera:camera-video; a device).
package androidx.camera.video;

public final class FallbackStrategy {
    final Quality fallbackQuality;

    /**
     * Keeps the quality but not the fallback direction.
     */
    private FallbackStrategy(Quality fallbackQuality) {
        this.fallbackQuality = fallbackQuality;
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality);
    }
}
