/*
 * Supplier for one NoteRecord value chosen by the selector and read from the record on each get
 * call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class m1 implements Supplier {
    public final int a;
    public final NoteRecord b;

    public m1(NoteRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Row, column, flags and shape id map to 0 to 3. Every other selector, negative ones
        // included, returns the author.
        switch (this.a) {
            case 0:
                return this.b.getRow();
            case 1:
                return this.b.getColumn();
            case 2:
                return this.b.getFlags();
            case 3:
                return this.b.getShapeId();
            default:
                return this.b.getAuthor();
        }
    }
}
