/*
 * Returns one of four OldSheetRecord values, picked by the selector, each time get() is called.
 * Two of them are read directly through getters; the other two are read by key from the record's
 * generic property map.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class OldSheetRecordSupplier implements Supplier {
    public final int selector;
    public final OldSheetRecord oldSheetRecord;
    public OldSheetRecordSupplier(OldSheetRecord oldSheetRecord, int selector) {
        this.selector = selector;
        this.oldSheetRecord = oldSheetRecord;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return oldSheetRecord.getPositionOfBof();
        // The key string must match the name the record uses in its property map, since the entry
        // is looked up by that exact text.
        case 1 : return oldSheetRecord.getGenericProperties().get("visibility").get();
        case 2 : return oldSheetRecord.getGenericProperties().get("type").get();
        // Any selector other than 0, 1 or 2, negatives included, returns the sheet name.
        default : return oldSheetRecord.getSheetname();
        }
    }
}
