/*
 * Reads one property of a held DIB stretch-blt record, chosen by an index fixed at construction,
 * afresh on each get() call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the DIB stretch-blt property selected by the index.
public final class n_2 implements Supplier {
    public final int a;
    public final HwmfFill.WmfDibStretchBlt b;

    public n_2(HwmfFill.WmfDibStretchBlt wmfDibStretchBlt, int i) {
        this.a = i;
        this.b = wmfDibStretchBlt;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfDibStretchBlt wmfDibStretchBlt = this.b;
        // Index 0 gives the raster operation, 1 the source bounds and 2 the destination bounds; 3
        // and every other value, negatives included, give the target.
        switch (i) {
            case 0:
                return wmfDibStretchBlt.getRasterOperation();
            case 1:
                return wmfDibStretchBlt.getSrcBounds();
            case 2:
                return wmfDibStretchBlt.getDstBounds();
            default:
                return wmfDibStretchBlt.getTarget();
        }
    }
}
