/*
 * Passes the held PColor to one of three static PColor methods, picked by the selector, and
 * returns the result. The call happens at each get(), not at construction.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class PColorSupplier implements Supplier {
    public final int selector;
    public final PaletteRecord.PColor pColor;
    public PColorSupplier(PaletteRecord.PColor pColor, int selector) {
        this.selector = selector;
        this.pColor = pColor;
    }
    @Override
    public final Object get() {
        switch(selector) {
        case 0 : return PaletteRecord.PColor.b(pColor);
        case 1 : return PaletteRecord.PColor.c(pColor);
        // Any selector other than 0 or 1 uses this third method.
        default : return PaletteRecord.PColor.a(pColor);
        }
    }
}
