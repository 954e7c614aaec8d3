/*
 * Supplier for one FormulaSpecialCachedValue value: selector 0 reads the value generic property,
 * which must exist under that key, and any other selector returns the type code.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class r0 implements Supplier {
    public final int a;
    public final FormulaSpecialCachedValue b;

    public r0(FormulaSpecialCachedValue formulaSpecialCachedValue, int selector) {
        this.a = selector;
        this.b = formulaSpecialCachedValue;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("value").get();
            default:
                return this.b.getTypeCode();
        }
    }
}
