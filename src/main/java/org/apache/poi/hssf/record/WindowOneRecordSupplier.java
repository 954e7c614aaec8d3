/*
 * Returns one of eight WindowOneRecord values, chosen by the selector: holds, width, options,
 * active sheet, first visible tab, selected tab count or tab width ratio. The getter runs each
 * time get() is called, so the value tracks the record's current state.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class WindowOneRecordSupplier implements Supplier {
    public final int selector;
    public final WindowOneRecord windowOneRecord;
    public WindowOneRecordSupplier(WindowOneRecord windowOneRecord, int selector) {
        this.selector = selector;
        this.windowOneRecord = windowOneRecord;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return windowOneRecord.getHorizontalHold();
        case 1 : return windowOneRecord.getVerticalHold();
        case 2 : return windowOneRecord.getWidth();
        case 3 : return windowOneRecord.getOptions();
        case 4 : return windowOneRecord.getActiveSheetIndex();
        case 5 : return windowOneRecord.getFirstVisibleTab();
        case 6 : return windowOneRecord.getNumSelectedTabs();
        // Every selector outside 0 to 6, negative or too large, returns the tab width ratio.
        default : return windowOneRecord.getTabWidthRatio();
        }
    }
}
