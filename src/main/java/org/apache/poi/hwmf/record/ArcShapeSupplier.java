package org.apache.poi.hwmf.record;

import java.awt.geom.Arc2D;
import java.util.function.Supplier;

public final class ArcShapeSupplier implements Supplier<Object> {
    public final int kind;
    public final Arc2D shape;

    public ArcShapeSupplier(Arc2D shape, int kind) {
        this.kind = kind;
        this.shape = shape;
    }

    @Override
    public final Object get() {
        // Both branches pass the held Arc2D to a static WmfArc method: kind 0 to a, any other kind
        // to b.
        switch (this.kind) {
            case 0: return HwmfDraw.WmfArc.a(this.shape);
            default: return HwmfDraw.WmfArc.b(this.shape);
        }
    }
}
