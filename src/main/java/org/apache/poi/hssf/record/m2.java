/*
 * Supplier for one StringRecord value: selector 0 reads the is16bitUnicode generic property, and
 * any other selector returns the string itself, read at the time get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class m2 implements Supplier {
    public final int a;
    public final StringRecord b;

    public m2(StringRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("is16bitUnicode").get();
            default:
                return this.b.getString();
        }
    }
}
