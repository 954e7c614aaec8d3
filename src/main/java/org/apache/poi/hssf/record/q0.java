package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one FormulaRecord value. Selectors 5 and 6 reach accessors c and b, in that order.
 */
public final class q0 implements Supplier {
    public final int a;
    public final FormulaRecord b;

    public q0(FormulaRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return FormulaRecord.a(this.b);
            case 1:
                return this.b.getOptions();
            case 2:
                // The three flags are read by separate calls, not from one snapshot of the
                // options.
                return this.b.isAlwaysCalc();
            case 3:
                return this.b.isCalcOnLoad();
            case 4:
                return this.b.isSharedFormula();
            case 5:
                return FormulaRecord.c(this.b);
            case 6:
                return FormulaRecord.b(this.b);
            // Any selector outside 0 to 6, negative included, returns the formula.
            default:
                return this.b.getFormula();
        }
    }
}
