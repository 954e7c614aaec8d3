package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one FeatRecord value chosen by a; the accessor order here fixes what each selector
 * means.
 */
public final class l0 implements Supplier {
    public final int a;
    public final FeatRecord b;

    public l0(FeatRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return FeatRecord.e(this.b);
            case 1:
                return this.b.getIsf_sharedFeatureType();
            case 2:
                return FeatRecord.b(this.b);
            case 3:
                return FeatRecord.c(this.b);
            case 4:
                return this.b.getCbFeatData();
            case 5:
                return FeatRecord.a(this.b);
            case 6:
                return this.b.getCellRefs();
            // Selectors outside 0 to 6, negative included, return the shared feature.
            default:
                return this.b.getSharedFeature();
        }
    }
}
