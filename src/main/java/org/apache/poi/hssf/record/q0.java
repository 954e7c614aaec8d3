/*
 * Supplier over a FormulaRecord whose value is picked by the selector and read from the record
 * whenever get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one FormulaRecord value. Selectors 5 and 6 read the zero and value properties.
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
        // Selector 0 reads base from the generic property map, and selectors 1 to 4 use getters
        // for the options and the always-calc, calc-on-load and shared-formula flags. Any selector
        // outside 0 to 6, for example 7 or -1, returns the formula.
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("base").get();
            case 1:
                return this.b.getOptions();
            case 2:
                return this.b.isAlwaysCalc();
            case 3:
                return this.b.isCalcOnLoad();
            case 4:
                return this.b.isSharedFormula();
            case 5:
                return this.b.getGenericProperties().get("zero").get();
            case 6:
                return this.b.getGenericProperties().get("value").get();
            default:
                return this.b.getFormula();
        }
    }
}
