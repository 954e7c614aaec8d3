/*
 * Supplier returning one CFHeaderBase value chosen by the selector, read from the record on each
 * get call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class i implements Supplier {
    public final int a;
    public final CFHeaderBase b;

    public i(CFHeaderBase record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 3 pick the ID, the format count, the recalculation flag and the enclosing
        // range. Every other value, 4 or -2 alike, returns the cell ranges.
        switch (this.a) {
            case 0:
                return this.b.getID();
            case 1:
                return this.b.getNumberOfConditionalFormats();
            case 2:
                return this.b.getNeedRecalculation();
            case 3:
                return this.b.getEnclosingCellRange();
            default:
                return this.b.getCellRanges();
        }
    }
}
