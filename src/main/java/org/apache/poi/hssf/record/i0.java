/*
 * Supplier for one ExternalNameRecord value picked by the selector: the options flag value, the ix
 * value, or the text for any other selector.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

import org.apache.poi.util.GenericRecordUtil;

public final class i0 implements Supplier {
    public final int a;
    public final ExternalNameRecord b;

    public i0(ExternalNameRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                // The options property is cast to AnnotatedFlag and unwrapped through its own
                // supplier, so this case yields the underlying value rather than the flag wrapper.
                // A property of another type would throw ClassCastException.
                return ((GenericRecordUtil.AnnotatedFlag) this.b.getGenericProperties().get("options").get()).getValue().get();
            case 1:
                return this.b.getIx();
            default:
                return this.b.getText();
        }
    }
}
