package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one StyleRecord value. Selectors 1 to 3 reach static accessors a, b and c.
 */
public final class n2 implements Supplier {
    public final int a;
    public final StyleRecord b;

    public n2(StyleRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getXFIndex();
            case 1:
                return StyleRecord.a(this.b);
            case 2:
                return StyleRecord.b(this.b);
            case 3:
                return StyleRecord.c(this.b);
            // Any selector outside 0 to 3 returns the style name.
            default:
                return this.b.getName();
        }
    }
}
