/*
 * Supplier for one SSTRecord value, picked by the selector and read when get is called.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class j2 implements Supplier {
    public final int a;
    public final SSTRecord b;

    public j2(SSTRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // The two string counts come from getters, while both bucket offset arrays come from the
        // generic property map. Those keys must be present there, or the lookup yields null and
        // the second get throws NullPointerException.
        switch (this.a) {
            case 0:
                return this.b.getNumStrings();
            case 1:
                return this.b.getNumUniqueStrings();
            case 2:
                return this.b.getGenericProperties().get("bucketAbsoluteOffsets").get();
            // Any selector outside 0 to 2, negative included, reads the relative bucket offsets.
            default:
                return this.b.getGenericProperties().get("bucketRelativeOffsets").get();
        }
    }
}
