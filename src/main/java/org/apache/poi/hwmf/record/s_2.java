/*
 * Reads one property of a held stretch-blt record, chosen by an index fixed at construction,
 * afresh on each get() call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the stretch-blt property selected by the index.
public final class s_2 implements Supplier {
    public final int a;
    public final HwmfFill.WmfStretchBlt b;

    public s_2(HwmfFill.WmfStretchBlt wmfStretchBlt, int i) {
        this.a = i;
        this.b = wmfStretchBlt;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfStretchBlt wmfStretchBlt = this.b;
        // Index 0 gives the raster operation, 1 the source bounds and 2 the destination bounds; 3
        // and every other value, negatives included, give the target.
        switch (i) {
            case 0:
                return wmfStretchBlt.getRasterOperation();
            case 1:
                return wmfStretchBlt.getSrcBounds();
            case 2:
                return wmfStretchBlt.getDstBounds();
            default:
                return wmfStretchBlt.getTarget();
        }
    }
}
