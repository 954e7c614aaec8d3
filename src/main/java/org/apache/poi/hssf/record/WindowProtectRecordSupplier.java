/*
 * Returns one of two WindowProtectRecord values, chosen by the selector. The options come from the
 * generic property map and the protect flag from a typed getter, both read when get() runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class WindowProtectRecordSupplier implements Supplier {
    public final int selector;
    public final WindowProtectRecord windowProtectRecord;
    public WindowProtectRecordSupplier(WindowProtectRecord windowProtectRecord, int selector) {
        this.selector = selector;
        this.windowProtectRecord = windowProtectRecord;
    }
    @Override
    public final Object get() {
        // Selector 0 reads the options; any other value, negative included, returns
        // getProtect().
        switch(selector) {
        // The key "options" must match the record's property name exactly, because the entry is
        // looked up by that text on every call.
        case 0 : return windowProtectRecord.getGenericProperties().get("options").get();
        default : return windowProtectRecord.getProtect();
        }
    }
}
