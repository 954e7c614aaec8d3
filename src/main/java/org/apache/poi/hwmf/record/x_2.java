/*
 * Reads one property of a held brush record, chosen by an index fixed at construction, on each
 * get() call.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the brush property selected by the index.
public final class x_2 implements Supplier {
    public final int a;
    public final HwmfMisc.WmfCreateBrushIndirect b;

    public x_2(HwmfMisc.WmfCreateBrushIndirect wmfCreateBrushIndirect, int i) {
        this.a = i;
        this.b = wmfCreateBrushIndirect;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfMisc.WmfCreateBrushIndirect wmfCreateBrushIndirect = this.b;
        // Index 0 gives the brush style and 1 the colour. Every other value, for example 2 or -1,
        // gives the hatch.
        switch (i) {
            case 0:
                return wmfCreateBrushIndirect.getBrushStyle();
            case 1:
                return wmfCreateBrushIndirect.getColorRef();
            default:
                return wmfCreateBrushIndirect.getBrushHatch();
        }
    }
}
