/*
 * Supplier for one NameCommentRecord value chosen by the selector, read from the record on each
 * get.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class k1 implements Supplier {
    public final int a;
    public final NameCommentRecord b;

    public k1(NameCommentRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // Record type, name text and comment text use getters, while the cell-ref flag and the
        // reserved field use generic properties. Selectors outside 0 to 3, negatives included,
        // yield the comment text.
        switch (this.a) {
            case 0:
                return this.b.getRecordType();
            case 1:
                return this.b.getGenericProperties().get("frtCellRefFlag").get();
            case 2:
                return this.b.getGenericProperties().get("reserved").get();
            case 3:
                return this.b.getNameText();
            default:
                return this.b.getCommentText();
        }
    }
}
