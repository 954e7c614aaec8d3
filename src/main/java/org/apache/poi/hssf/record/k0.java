package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one FeatHdrRecord value via static accessors, picked by selector a.
 */
public final class k0 implements Supplier {
    public final int a;
    public final FeatHdrRecord b;

    public k0(FeatHdrRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 3 map to accessors e, d, b and a in that order; nothing else checks the
        // range.
        switch (this.a) {
            case 0:
                return FeatHdrRecord.e(this.b);
            case 1:
                return FeatHdrRecord.d(this.b);
            case 2:
                return FeatHdrRecord.b(this.b);
            case 3:
                return FeatHdrRecord.a(this.b);
            default:
                return FeatHdrRecord.c(this.b);
        }
    }
}
