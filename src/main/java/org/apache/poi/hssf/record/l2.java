/*
 * Supplier for one SharedFormulaRecord value, picked by the selector and read from the record at
 * each get call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class l2 implements Supplier {
    public final int a;
    public final SharedFormulaRecord b;

    public l2(SharedFormulaRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selector 0 uses the range getter, while the reserved field and the formula are fetched
        // by key from the generic property map, which must hold both keys.
        switch (this.a) {
            case 0:
                return this.b.getRange();
            case 1:
                return this.b.getGenericProperties().get("reserved").get();
            // Selectors outside 0 and 1 all read the formula.
            default:
                return this.b.getGenericProperties().get("formula").get();
        }
    }
}
