package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one SharedFormulaRecord value chosen by a.
 */
public final class l2 implements Supplier {
    public final int a;
    public final SharedFormulaRecord b;

    public l2(SharedFormulaRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getRange();
            case 1:
                return SharedFormulaRecord.a(this.b);
            // Selectors outside 0 and 1 all reach accessor b.
            default:
                return SharedFormulaRecord.b(this.b);
        }
    }
}
