/*
 * Returns either the bounds or the corners of a held WmfRoundRect, picked by the kind given at
 * construction; kind 0 gives the bounds, any other kind the corners.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class RoundRectSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfDraw.WmfRoundRect roundRect;

    public RoundRectSupplier(HwmfDraw.WmfRoundRect roundRect, int kind) {
        this.kind = kind;
        this.roundRect = roundRect;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: return this.roundRect.getBounds();
            default: return this.roundRect.getCorners();
        }
    }
}
