package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one TableRecord value. Selectors 2 to 4 read reserved, rowInput and colInput in turn.
 */
public final class r2 implements Supplier {
    public final int a;
    public final TableRecord b;

    public r2(TableRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getRange();
            case 1:
                return this.b.getFlags();
            case 2:
                return this.b.getGenericProperties().get("reserved").get();
            case 3:
                return this.b.getGenericProperties().get("rowInput").get();
            // Any selector outside 0 to 3 reads colInput.
            default:
                return this.b.getGenericProperties().get("colInput").get();
        }
    }
}
