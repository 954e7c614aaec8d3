/*
 * Hands out a new escape record object on each get() call, so callers never share one instance
 * between calls. The result is typed only as Object by the raw Supplier, so a caller must cast it
 * before use. All 29 numbered cases and the default run the same constructor, so the stored index
 * has no effect on what comes back.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Creates an unknown escape data record; every index gives the same record type.
public final class k_2 implements Supplier {
    /**
     * Index fixed at construction and read only by get(); any int is accepted, since values
     * outside 0 to 28, negatives included, fall to the default branch.
     */
    public final int a;

    /**
     * No range check is done here, so a bad index cannot fail at construction and only chooses a
     * branch later.
     */
    public k_2(int i) {
        this.a = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Each branch builds its object afresh, so two calls on one supplier give two distinct
        // objects, never a cached one.
        switch (this.a) {
            case 0:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 1:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 2:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 3:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 4:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 5:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 6:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 7:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 8:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 9:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 10:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 11:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 12:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 13:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 14:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 15:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 16:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 17:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 18:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 19:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 20:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 21:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 22:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 23:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 24:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 25:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 26:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 27:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 28:
                return new HwmfEscape.WmfEscapeUnknownData();
            // Reached for 29 and above and for every negative index, and it gives the same type as
            // the listed cases, so no index leads to an exception.
            default:
                return new HwmfEscape.WmfEscapeUnknownData();
        }
    }
}
