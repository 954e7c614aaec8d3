/*
 * Reads one attribute of a held HwmfPenStyle on each get call, chosen by a fixed integer kind:
 * line cap, join, dash, dash array, alternate-dash flag or geometric flag.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class PenStyleSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfPenStyle penStyle;

    public PenStyleSupplier(HwmfPenStyle penStyle, int kind) {
        this.kind = kind;
        this.penStyle = penStyle;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: return this.penStyle.getLineCap();
            case 1: return this.penStyle.getLineJoin();
            case 2: return this.penStyle.getLineDash();
            case 3: return this.penStyle.getLineDashes();
            // Boolean results come back boxed because get returns Object.
            case 4: return this.penStyle.isAlternateDash();
            default: return this.penStyle.isGeometric();
        }
    }
}
