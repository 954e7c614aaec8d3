/*
 * Supplier bound to one SubRecord.UnknownSubRecord, which it passes to the static
 * UnknownSubRecord.a for selector 0 and to UnknownSubRecord.b for any other selector, on each get
 * call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class p2 implements Supplier {
    public final int a;
    public final SubRecord.UnknownSubRecord b;

    public p2(SubRecord.UnknownSubRecord unknownSubRecord, int selector) {
        this.a = selector;
        this.b = unknownSubRecord;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return SubRecord.UnknownSubRecord.a(this.b);
            default:
                return SubRecord.UnknownSubRecord.b(this.b);
        }
    }
}
