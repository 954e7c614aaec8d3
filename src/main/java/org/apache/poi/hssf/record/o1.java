package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one of two ObjRecord generic properties, chosen by a.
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
                return this.b.getGenericProperties().get("uninterpretedData").get();
            // Every non-zero selector reads the quad-byte padding flag.
            default:
                return this.b.getGenericProperties().get("paddedToQuadByteMultiple").get();
        }
    }
}
