/*
 * Supplier for one FontRecord value. The constructor takes the selector first and the record
 * second, and get reads the record anew on every call.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class o0 implements Supplier {
    public final int a;
    public final FontRecord b;

    public o0(int selector, FontRecord fontRecord) {
        this.a = selector;
        this.b = fontRecord;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 7 cover height, attributes, palette index, bold weight, super/subscript,
        // underline, family and charset, all through direct getters. Any other selector, for
        // example 8 or -3, returns the font name.
        switch (this.a) {
            case 0:
                return this.b.getFontHeight();
            case 1:
                return this.b.getAttributes();
            case 2:
                return this.b.getColorPaletteIndex();
            case 3:
                return this.b.getBoldWeight();
            case 4:
                return this.b.getSuperSubScript();
            case 5:
                return this.b.getUnderline();
            case 6:
                return this.b.getFamily();
            case 7:
                return this.b.getCharset();
            default:
                return this.b.getFontName();
        }
    }
}
