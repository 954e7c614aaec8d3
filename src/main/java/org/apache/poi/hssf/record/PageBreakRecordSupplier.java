/*
 * Returns one of two PageBreakRecord values, picked by the selector. The value is read from the
 * held record each time get() is called.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class PageBreakRecordSupplier implements Supplier {
    public final int selector;
    public final PageBreakRecord pageBreakRecord;
    public PageBreakRecordSupplier(PageBreakRecord pageBreakRecord, int selector) {
        this.selector = selector;
        this.pageBreakRecord = pageBreakRecord;
    }
    @Override
    public final Object get() {
        // Selector 0 gives the break count; every other value, negative included, returns the
        // breaks.
        switch(selector) {
        // The count is read at call time, so breaks added after the supplier was built change what
        // it reports.
        case 0 : return pageBreakRecord.getNumBreaks();
        // The breaks come from the generic property map under the key "breaks".
        default : return pageBreakRecord.getGenericProperties().get("breaks").get();
        }
    }
}
