/*
 * Supplier for one OldFormulaRecord value: 0 gives the base generic property, 1 the options and 2
 * the formula. Any other selector, such as 3 or -1, gives the value, read afresh on each get.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class q1 implements Supplier {
    public final int a;
    public final OldFormulaRecord b;

    public q1(OldFormulaRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("base").get();
            case 1:
                return this.b.getOptions();
            case 2:
                return this.b.getFormula();
            default:
                return this.b.getValue();
        }
    }
}
