// Stand-in for CameraX's QualitySelector (androidx.camera:camera-video; a device).
package androidx.camera.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stores the list and fallback; nothing here resolves them against a camera's qualities.
 */
public final class QualitySelector {
    final List<Quality> qualities;
    final FallbackStrategy fallbackStrategy;

    private QualitySelector(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        this.qualities = new ArrayList<>(qualities);
        this.fallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector fromOrderedList(List<Quality> qualities, FallbackStrategy fallbackStrategy) {
        if (qualities.isEmpty()) throw new IllegalArgumentException("Quality list can't be empty.");
        return new QualitySelector(qualities, fallbackStrategy);
    }
}
