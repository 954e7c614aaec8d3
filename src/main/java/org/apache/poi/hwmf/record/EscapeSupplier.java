/*
 * Returns either the escape function or the escape data of a held HwmfEscape record, chosen by the
 * kind given at construction.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class EscapeSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfEscape escape;

    public EscapeSupplier(HwmfEscape escape, int kind) {
        this.kind = kind;
        this.escape = escape;
    }

    @Override
    public final Object get() {
        // Only kind 0 yields the function; every other value, negatives included, yields the data.
        switch (this.kind) {
            case 0: return this.escape.getEscapeFunction();
            default: return this.escape.getEscapeData();
        }
    }
}
