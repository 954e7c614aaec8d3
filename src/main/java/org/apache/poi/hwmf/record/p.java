/*
 * Reads the colour or the start point of a held flood-fill record, chosen by a fixed index, each
 * time get() is called.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the flood-fill property selected by the index.
public final class p implements Supplier {
    public final int a;
    public final HwmfFill.WmfFloodFill b;

    public p(HwmfFill.WmfFloodFill wmfFloodFill, int i) {
        this.a = i;
        this.b = wmfFloodFill;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfFloodFill wmfFloodFill = this.b;
        // Only 0 gives the colour reference. Every other value, negatives included, gives the
        // start point.
        switch (i) {
            case 0:
                return wmfFloodFill.getColorRef();
            default:
                return wmfFloodFill.getStart();
        }
    }
}
