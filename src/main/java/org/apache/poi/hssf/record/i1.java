/*
 * Supplier for one MulRKRecord value, chosen by the selector and fetched from the record each time
 * get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class i1 implements Supplier {
    public final int a;
    public final MulRKRecord b;

    public i1(MulRKRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Row, first column and last column come from direct getters. The rk entries come through
        // the generic property map, which must hold a supplier under that key.
        switch (this.a) {
            case 0:
                return this.b.getRow();
            case 1:
                return this.b.getFirstColumn();
            case 2:
                return this.b.getLastColumn();
            // Selectors outside 0 to 2 all read the rk property.
            default:
                return this.b.getGenericProperties().get("rk").get();
        }
    }
}
