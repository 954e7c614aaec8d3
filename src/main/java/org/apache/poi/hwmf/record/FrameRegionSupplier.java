/*
 * Exposes one field of a held WmfFrameRegion per call: the region index, the brush index or the
 * frame, selected by a fixed integer kind.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class FrameRegionSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfDraw.WmfFrameRegion frameRegion;

    public FrameRegionSupplier(HwmfDraw.WmfFrameRegion frameRegion, int kind) {
        this.kind = kind;
        this.frameRegion = frameRegion;
    }

    @Override
    public final Object get() {
        // Any kind other than 0 or 1 returns the frame.
        switch (this.kind) {
            case 0: return this.frameRegion.getRegionIndex();
            case 1: return this.frameRegion.getBrushIndex();
            default: return this.frameRegion.getFrame();
        }
    }
}
