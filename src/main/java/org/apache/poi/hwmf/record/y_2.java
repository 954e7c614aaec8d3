/*
 * Reads one property of a held pen record, chosen by an index fixed at construction, on each get()
 * call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the pen property selected by the index.
public final class y_2 implements Supplier {
    public final int a;
    public final HwmfMisc.WmfCreatePenIndirect b;

    public y_2(HwmfMisc.WmfCreatePenIndirect wmfCreatePenIndirect, int i) {
        this.a = i;
        this.b = wmfCreatePenIndirect;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfMisc.WmfCreatePenIndirect wmfCreatePenIndirect = this.b;
        // Index 0 gives the pen style and 1 the dimension. Every other value, negatives included,
        // gives the colour reference.
        switch (i) {
            case 0:
                return wmfCreatePenIndirect.getPenStyle();
            case 1:
                return wmfCreatePenIndirect.getDimension();
            default:
                return wmfCreatePenIndirect.getColorRef();
        }
    }
}
