/*
 * Supplier for one OldCellRecord value chosen by the selector and fetched from the record each
 * time get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class p1 implements Supplier {
    public final int a;
    public final OldCellRecord b;

    public p1(OldCellRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Row, column, BIFF2 flag and cell attributes map to 0 to 3. Every other selector,
        // negatives included, returns the XF index.
        switch (this.a) {
            case 0:
                return this.b.getRow();
            case 1:
                return this.b.getColumn();
            case 2:
                return this.b.isBiff2();
            case 3:
                return this.b.getCellAttrs();
            default:
                return this.b.getXFIndex();
        }
    }
}
