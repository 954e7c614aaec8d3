/*
 * Returns either the colour reference or the point of a held WmfSetPixel record; kind 0 selects
 * the colour, any other kind the point.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class SetPixelSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfDraw.WmfSetPixel setPixel;

    public SetPixelSupplier(HwmfDraw.WmfSetPixel setPixel, int kind) {
        this.kind = kind;
        this.setPixel = setPixel;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: return this.setPixel.getColorRef();
            default: return this.setPixel.getPoint();
        }
    }
}
