package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one FeatHdrRecord value via its generic properties, picked by selector a.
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
        // Selectors 0 to 3 map to the first four properties in order; nothing else checks the
        // range.
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("futureHeader").get();
            case 1:
                return this.b.getGenericProperties().get("isf_sharedFeatureType").get();
            case 2:
                return this.b.getGenericProperties().get("reserved").get();
            case 3:
                return this.b.getGenericProperties().get("cbHdrData").get();
            default:
                return this.b.getGenericProperties().get("rgbHdrData").get();
        }
    }
}
