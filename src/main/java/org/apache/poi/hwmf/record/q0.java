/*
 * Reads one property of a held windowing record, where the index chooses both the property and the
 * record class the record is cast to. The cast happens inside get(), so a mismatched index and
 * record are accepted by the constructor and fail only when get() runs.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies a windowing record property; the index also fixes the record type.
public final class q0 implements Supplier {
    public final int a;
    /**
     * Held as the general record type, so the constructor cannot check that it matches the index.
     */
    public final HwmfRecord b;

    public q0(HwmfRecord hwmfRecord, int i) {
        this.a = i;
        this.b = hwmfRecord;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfRecord hwmfRecord = this.b;
        // Indexes 1, 2 and 3 all call getOffset, but each on a different class, so they cannot be
        // swapped for one another.
        switch (i) {
            case 0:
                // Index 0 needs a WmfIntersectClipRect. The same index on, say, a WmfOffsetClipRgn
                // throws ClassCastException here.
                return ((HwmfWindowing.WmfIntersectClipRect) hwmfRecord).getBounds();
            case 1:
                return ((HwmfWindowing.WmfOffsetClipRgn) hwmfRecord).getOffset();
            case 2:
                return ((HwmfWindowing.WmfOffsetViewportOrg) hwmfRecord).getOffset();
            case 3:
                return ((HwmfWindowing.WmfOffsetWindowOrg) hwmfRecord).getOffset();
            case 4:
                return ((HwmfWindowing.WmfScaleViewportExt) hwmfRecord).getScale();
            case 5:
                return ((HwmfWindowing.WmfScaleWindowExt) hwmfRecord).getScale();
            case 6:
                return ((HwmfWindowing.WmfSelectClipRegion) hwmfRecord).getRegion();
            case 7:
                return ((HwmfWindowing.WmfSetViewportExt) hwmfRecord).getExtents();
            case 8:
                return ((HwmfWindowing.WmfSetViewportOrg) hwmfRecord).getOrigin();
            case 9:
                return ((HwmfWindowing.WmfSetWindowExt) hwmfRecord).getSize();
            // Index 10 and every value outside 0 to 9, negatives included, cast to
            // WmfSetWindowOrg, so the record must be of that class.
            default:
                return ((HwmfWindowing.WmfSetWindowOrg) hwmfRecord).getOrigin();
        }
    }
}
