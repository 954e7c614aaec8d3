/*
 * Supplier for one CommonObjectDataSubRecord value chosen by the selector and read from the record
 * on each get call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class p implements Supplier {
    public final int a;
    public final CommonObjectDataSubRecord b;

    public p(CommonObjectDataSubRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Object type, object id, option and the first two reserved fields map to 0 to 4, all
        // through getters. Any other selector, such as 5 or -1, returns the third reserved field.
        switch (this.a) {
            case 0:
                return this.b.getObjectType();
            case 1:
                return this.b.getObjectId();
            case 2:
                return this.b.getOption();
            case 3:
                return this.b.getReserved1();
            case 4:
                return this.b.getReserved2();
            default:
                return this.b.getReserved3();
        }
    }
}
