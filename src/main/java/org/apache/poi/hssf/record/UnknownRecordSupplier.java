package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class UnknownRecordSupplier implements Supplier {
    public final int selector;
    public final UnknownRecord unknownRecord;
    public UnknownRecordSupplier(UnknownRecord unknownRecord, int selector) {
        this.selector = selector;
        this.unknownRecord = unknownRecord;
    }
    @Override
    public final Object get() {
        // Only case 1 calls an instance getter, the sid; case 0 and the default read
        // generic properties.
        switch(selector) {
        case 0 : return unknownRecord.getGenericProperties().get("biffName").get();
        case 1 : return unknownRecord.getSid();
        default : return unknownRecord.getGenericProperties().get("rawData").get();
        }
    }
}
