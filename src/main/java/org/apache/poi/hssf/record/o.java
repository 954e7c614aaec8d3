/*
 * Supplier for one ColumnInfoRecord value. The selector comes before the record in the constructor
 * arguments, so callers must pass them in that order, and get reads the record anew on each call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class o implements Supplier {
    public final int a;
    public final ColumnInfoRecord b;

    public o(int selector, ColumnInfoRecord columnInfoRecord) {
        this.a = selector;
        this.b = columnInfoRecord;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 6 map to first column, last column, width, XF index, options, hidden and
        // outline level. Options alone comes from the generic property map. Any other selector
        // returns the collapsed state.
        switch (this.a) {
            case 0:
                return this.b.getFirstColumn();
            case 1:
                return this.b.getLastColumn();
            case 2:
                return this.b.getColumnWidth();
            case 3:
                return this.b.getXFIndex();
            case 4:
                return this.b.getGenericProperties().get("options").get();
            case 5:
                return this.b.getHidden();
            case 6:
                return this.b.getOutlineLevel();
            default:
                return this.b.getCollapsed();
        }
    }
}
