/*
 * Reads one value from a held WmfArc each time get runs: the start point, the end point or the
 * bounds, chosen by the integer kind fixed at construction.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class ArcSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfDraw.WmfArc arc;

    public ArcSupplier(HwmfDraw.WmfArc arc, int kind) {
        this.kind = kind;
        this.arc = arc;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 pick the two endpoints; every other kind, negatives included, returns the
        // bounds.
        switch (this.kind) {
            case 0: return this.arc.getStartPoint();
            case 1: return this.arc.getEndPoint();
            default: return this.arc.getBounds();
        }
    }
}
