package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

/**
 * Holds one palette entry and picks what get returns by kind, which is fixed at construction.
 */
public final class PaletteEntrySupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfPalette.PaletteEntry entry;

    public PaletteEntrySupplier(HwmfPalette.PaletteEntry entry, int kind) {
        this.kind = kind;
        this.entry = entry;
    }

    @Override
    public final Object get() {
        // Kind 0 passes the entry to HwmfPalette.PaletteEntry.a; any other value, negatives
        // included, returns the entry's colour reference.
        switch (this.kind) {
            case 0: return HwmfPalette.PaletteEntry.a(this.entry);
            default: return this.entry.getColorRef();
        }
    }
}
