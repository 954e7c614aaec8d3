/*
 * Supplier for one OldLabelRecord value: 0 reads the base generic property, 1 the string length,
 * and any other selector, such as 2 or -1, the value, each fetched when get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class r1 implements Supplier {
    public final int a;
    public final OldLabelRecord b;

    public r1(OldLabelRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("base").get();
            case 1:
                return this.b.getStringLength();
            default:
                return this.b.getValue();
        }
    }
}
