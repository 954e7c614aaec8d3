/*
 * Reads the region index or the brush index of a held fill-region record, chosen by a fixed index,
 * each time get() is called.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the fill-region property selected by the index.
public final class o implements Supplier {
    public final int a;
    public final HwmfFill.WmfFillRegion b;

    public o(HwmfFill.WmfFillRegion wmfFillRegion, int i) {
        this.a = i;
        this.b = wmfFillRegion;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfFillRegion wmfFillRegion = this.b;
        // Only 0 gives the region index. Every other value, for example 1 or -5, gives the brush
        // index.
        switch (i) {
            case 0:
                return wmfFillRegion.getRegionIndex();
            default:
                return wmfFillRegion.getBrushIndex();
        }
    }
}
