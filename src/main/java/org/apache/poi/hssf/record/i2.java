/*
 * Supplier for the numerator or denominator of an SCLRecord: selector 0 gives the numerator, and
 * every other selector, such as 1 or 7, gives the denominator.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class i2 implements Supplier {
    public final int a;
    public final SCLRecord b;

    public i2(SCLRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getNumerator();
            default:
                return this.b.getDenominator();
        }
    }
}
