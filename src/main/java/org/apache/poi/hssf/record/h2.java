/*
 * Supplier that reads one RowRecord field, picked by the selector given at construction. The read
 * happens each time get runs, so the result reflects the record's state at that moment rather than
 * when the supplier was built.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class h2 implements Supplier {
    public final int a;
    public final RowRecord b;

    public h2(RowRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 8 each map to one accessor. Any other int, for example 9 or -1, falls to
        // default and returns the XF index.
        switch (this.a) {
            case 0:
                return this.b.getRowNumber();
            case 1:
                return this.b.getFirstCol();
            case 2:
                return this.b.getLastCol();
            case 3:
                return this.b.getHeight();
            case 4:
                return this.b.getOptimize();
            case 5:
                return this.b.getGenericProperties().get("reserved").get();
            case 6:
                return this.b.getOptionFlags();
            case 7:
                return this.b.getOutlineLevel();
            case 8:
                return this.b.getOptionFlags2();
            default:
                return this.b.getXFIndex();
        }
    }
}
