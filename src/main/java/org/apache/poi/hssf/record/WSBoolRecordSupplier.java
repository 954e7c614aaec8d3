/*
 * Returns one of two WSBoolRecord values, chosen by the selector. The getter runs on every get()
 * call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class WSBoolRecordSupplier implements Supplier {
    public final int selector;
    public final WSBoolRecord wsBoolRecord;
    public WSBoolRecordSupplier(WSBoolRecord wsBoolRecord, int selector) {
        this.selector = selector;
        this.wsBoolRecord = wsBoolRecord;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return wsBoolRecord.getWSBool1();
        // Any selector but 0, negatives included, returns the second value.
        default : return wsBoolRecord.getWSBool2();
        }
    }
}
