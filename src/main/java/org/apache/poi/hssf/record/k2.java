/*
 * Supplier for one SelectionRecord value, chosen by the selector and fetched from the record on
 * each get call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class k2 implements Supplier {
    public final int a;
    public final SelectionRecord b;

    public k2(SelectionRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Pane, active row, active column and active reference map to 0 to 3. Any other selector,
        // for example 4 or -1, returns the refs property from the generic property map.
        switch (this.a) {
            case 0:
                return this.b.getPane();
            case 1:
                return this.b.getActiveCellRow();
            case 2:
                return this.b.getActiveCellCol();
            case 3:
                return this.b.getActiveCellRef();
            default:
                return this.b.getGenericProperties().get("refs").get();
        }
    }
}
