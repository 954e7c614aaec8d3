/*
 * Reads the raster operation or the bounds of a held pat-blt record, chosen by a fixed index, on
 * each get() call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the pat-blt property selected by the index.
public final class q_2 implements Supplier {
    public final int a;
    public final HwmfFill.WmfPatBlt b;

    public q_2(HwmfFill.WmfPatBlt wmfPatBlt, int i) {
        this.a = i;
        this.b = wmfPatBlt;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfPatBlt wmfPatBlt = this.b;
        // Only 0 gives the raster operation. Every other value, for example 1 or -1, gives the
        // bounds.
        switch (i) {
            case 0:
                return wmfPatBlt.getRasterOperation();
            default:
                return wmfPatBlt.getBounds();
        }
    }
}
