/*
 * Supplier over a StyleRecord whose value is chosen by the selector and read from the record each
 * time get runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

/**
 * Supplier over one StyleRecord value. Selectors 1 to 3 read its type, built-in style and outline level.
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
        // Selector 0 returns the XF index through its getter. Cases 1 to 3 need their keys in the
        // generic property map. Any selector outside 0 to 3, such as 4 or -1, returns the style
        // name.
        switch (this.a) {
            case 0:
                return this.b.getXFIndex();
            case 1:
                return this.b.getGenericProperties().get("type").get();
            case 2:
                return this.b.getGenericProperties().get("builtin_style").get();
            case 3:
                return this.b.getGenericProperties().get("outline_level").get();
            default:
                return this.b.getName();
        }
    }
}
