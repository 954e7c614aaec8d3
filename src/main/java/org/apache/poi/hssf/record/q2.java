/*
 * Supplier for one SupBookRecord value chosen by the selector and read from the record on each get
 * call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class q2 implements Supplier {
    public final int a;
    public final SupBookRecord b;

    public q2(SupBookRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 4 give the external and internal reference flags, the URL, the sheet
        // count and the sheet names, all through getters. Any other selector returns the add-in
        // functions flag.
        switch (this.a) {
            case 0:
                return this.b.isExternalReferences();
            case 1:
                return this.b.isInternalReferences();
            case 2:
                return this.b.getURL();
            case 3:
                return this.b.getNumberOfSheets();
            case 4:
                return this.b.getSheetNames();
            default:
                return this.b.isAddInFunctions();
        }
    }
}
