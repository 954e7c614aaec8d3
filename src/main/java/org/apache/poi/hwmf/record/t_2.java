/*
 * Reads one property of a held stretch-DIB record, chosen by an index fixed at construction,
 * afresh on each get() call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the stretch-DIB property selected by the index.
public final class t_2 implements Supplier {
    public final int a;
    public final HwmfFill.WmfStretchDib b;

    public t_2(HwmfFill.WmfStretchDib wmfStretchDib, int i) {
        this.a = i;
        this.b = wmfStretchDib;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfStretchDib wmfStretchDib = this.b;
        // Index 0 gives the raster operation, 1 the colour usage and 2 the source bounds; 3 and
        // every other value, negatives included, give the destination bounds.
        switch (i) {
            case 0:
                return wmfStretchDib.getRasterOperation();
            case 1:
                return wmfStretchDib.getColorUsage();
            case 2:
                return wmfStretchDib.getSrcBounds();
            default:
                return wmfStretchDib.getDstBounds();
        }
    }
}
