/*
 * Supplier bound to one MulRKRecord.RkRec, which it passes to the static RkRec.a when the selector
 * is 0 and to RkRec.b for every other selector.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class j1 implements Supplier {
    public final int a;
    public final MulRKRecord.RkRec b;

    public j1(MulRKRecord.RkRec rkRec, int selector) {
        this.a = selector;
        this.b = rkRec;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return MulRKRecord.RkRec.a(this.b);
            default:
                return MulRKRecord.RkRec.b(this.b);
        }
    }
}
