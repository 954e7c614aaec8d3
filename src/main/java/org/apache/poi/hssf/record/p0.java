/*
 * Supplier for one FormatRecord value: 0 gives the index code, 1 gives the unicode generic
 * property, and any other selector gives the format string, each read when get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class p0 implements Supplier {
    public final int a;
    public final FormatRecord b;

    public p0(FormatRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getIndexCode();
            case 1:
                return this.b.getGenericProperties().get("unicode").get();
            default:
                return this.b.getFormatString();
        }
    }
}
