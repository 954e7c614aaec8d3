/*
 * Supplier holding no record: get returns ExternalNameRecord.a() for selector 0 and
 * IndexRecord.a() for any other selector.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class j0 implements Supplier {
    public final int a;

    public j0(int selector) {
        this.a = selector;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return ExternalNameRecord.a();
            default:
                return IndexRecord.a();
        }
    }
}
