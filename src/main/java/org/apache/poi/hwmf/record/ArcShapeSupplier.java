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
        // Kind 0 gives the held arc's start angle, any other kind its extent.
        switch (this.kind) {
            case 0: return this.shape.getAngleStart();
            default: return this.shape.getAngleExtent();
        }
    }
}
