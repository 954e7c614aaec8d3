/*
 * Returns one of four GutsRecord values, picked by the selector. The getter runs each time get()
 * is called, so the result reflects the record at call time, not at construction.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class GutsRecordSupplier implements Supplier {
    public final int selector;
    public final GutsRecord gutsRecord;
    public GutsRecordSupplier(GutsRecord gutsRecord, int selector) {
        this.selector = selector;
        this.gutsRecord = gutsRecord;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return gutsRecord.getLeftRowGutter();
        case 1 : return gutsRecord.getTopColGutter();
        case 2 : return gutsRecord.getRowLevelMax();
        // Any selector other than 0, 1 or 2, including negatives, returns the column level
        // maximum.
        default : return gutsRecord.getColLevelMax();
        }
    }
}
