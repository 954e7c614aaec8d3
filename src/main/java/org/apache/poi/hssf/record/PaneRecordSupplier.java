/*
 * Returns one of five PaneRecord values, the choice fixed by the selector. The getter runs on
 * every get(), so the value reflects the pane's current state.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class PaneRecordSupplier implements Supplier {
    public final int selector;
    public final PaneRecord paneRecord;
    public PaneRecordSupplier(PaneRecord paneRecord, int selector) {
        this.selector = selector;
        this.paneRecord = paneRecord;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return paneRecord.getX();
        case 1 : return paneRecord.getY();
        case 2 : return paneRecord.getTopRow();
        case 3 : return paneRecord.getLeftColumn();
        // Any selector outside 0 to 3, negatives included, returns the active pane.
        default : return paneRecord.getActivePane();
        }
    }
}
