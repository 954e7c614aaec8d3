/*
 * Supplier for one FeatRecord value picked by the selector. Get reads the record each time it
 * runs, so later changes to the record show through.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class l0 implements Supplier {
    public final int a;
    public final FeatRecord b;

    public l0(FeatRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 6 cover the header, the feature type, the two reserved fields, the data
        // size, the third reserved field and the cell references, mixing getters and generic
        // properties. Any other value returns the shared feature.
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("futureHeader").get();
            case 1:
                return this.b.getIsf_sharedFeatureType();
            case 2:
                return this.b.getGenericProperties().get("reserved1").get();
            case 3:
                return this.b.getGenericProperties().get("reserved2").get();
            case 4:
                return this.b.getCbFeatData();
            case 5:
                return this.b.getGenericProperties().get("reserved3").get();
            case 6:
                return this.b.getCellRefs();
            default:
                return this.b.getSharedFeature();
        }
    }
}
