package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

import org.apache.poi.util.GenericRecordUtil;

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
        // Kind 0 returns the entry's flags; any other value, negatives
        // included, returns the entry's colour reference.
        switch (this.kind) {
            case 0: return ((GenericRecordUtil.AnnotatedFlag) this.entry.getGenericProperties().get("flags").get()).getValue().get();
            default: return this.entry.getColorRef();
        }
    }
}
