package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one of two ObjRecord static accessors, chosen by a.
 */
public final class o1 implements Supplier {
    public final int a;
    public final ObjRecord b;

    public o1(ObjRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return ObjRecord.b(this.b);
            // Every non-zero selector uses accessor a, not b.
            default:
                return ObjRecord.a(this.b);
        }
    }
}
