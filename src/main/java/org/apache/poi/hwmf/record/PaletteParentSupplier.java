/*
 * Returns either the palette start or a palette copy from a held WmfPaletteParent, by the kind set
 * at construction; kind 0 gives the start, any other kind the copy.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class PaletteParentSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfPalette.WmfPaletteParent parent;

    public PaletteParentSupplier(HwmfPalette.WmfPaletteParent parent, int kind) {
        this.kind = kind;
        this.parent = parent;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: return this.parent.getPaletteStart();
            default: return this.parent.getPaletteCopy();
        }
    }
}
