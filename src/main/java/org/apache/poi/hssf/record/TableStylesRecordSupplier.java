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
        // Six slots, 0 to 5, each read through a static helper given the record; selectors outside
        // 0–4 all fall through to the last helper.
        switch(selector) {
        case 0 : return TableStylesRecord.c(tableStylesRecord);
        case 1 : return TableStylesRecord.d(tableStylesRecord);
        case 2 : return TableStylesRecord.f(tableStylesRecord);
        case 3 : return TableStylesRecord.a(tableStylesRecord);
        case 4 : return TableStylesRecord.e(tableStylesRecord);
        default : return TableStylesRecord.b(tableStylesRecord);
        }
    }
}
