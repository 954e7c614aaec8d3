/*
 * Supplier for one NumberRecord value: selector 0 returns the base generic property, and every
 * other selector returns the number value, read afresh on each get call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class n1 implements Supplier {
    public final int a;
    public final NumberRecord b;

    public n1(NumberRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("base").get();
            default:
                return this.b.getValue();
        }
    }
}
