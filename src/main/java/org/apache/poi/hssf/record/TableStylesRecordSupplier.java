/*
 * Returns one of six TableStylesRecord values, chosen by the selector. Each value is read through
 * the record's generic property map by its key string, and the lookup happens on every get() call
 * rather than once at construction.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class TableStylesRecordSupplier implements Supplier {
    public final int selector;
    public final TableStylesRecord tableStylesRecord;
    public TableStylesRecordSupplier(TableStylesRecord tableStylesRecord, int selector) {
        this.selector = selector;
        this.tableStylesRecord = tableStylesRecord;
    }
    @Override
    public final Object get() {
        // Six slots, 0 to 5, each read through the record's generic properties; selectors outside
        // 0–4 all fall through to the last one.
        switch(selector) {
        // Each case fetches the whole property map anew, then takes one entry by its exact key and
        // calls that entry's get().
        case 0 : return tableStylesRecord.getGenericProperties().get("rt").get();
        case 1 : return tableStylesRecord.getGenericProperties().get("grbitFrt").get();
        case 2 : return tableStylesRecord.getGenericProperties().get("unused").get();
        case 3 : return tableStylesRecord.getGenericProperties().get("cts").get();
        case 4 : return tableStylesRecord.getGenericProperties().get("rgchDefListStyle").get();
        // Negative selectors also land here, so every int yields some value and none throws for
        // being out of range.
        default : return tableStylesRecord.getGenericProperties().get("rgchDefPivotStyle").get();
        }
    }
}
