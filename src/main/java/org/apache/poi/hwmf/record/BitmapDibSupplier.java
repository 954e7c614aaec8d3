/*
 * Reads one value from a held HwmfBitmapDib each time get runs, picked by the integer kind given
 * at construction. Most kinds look up a named entry in the DIB's generic properties and invoke
 * that entry's supplier, while the image and the BMP data come from direct getters. Nothing is
 * cached, so every call repeats the lookup.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class BitmapDibSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfBitmapDib dib;

    /**
     * The kind is kept as given without a range check, so a mistyped kind reads colorUsed instead
     * of failing.
     */
    public BitmapDibSupplier(HwmfBitmapDib dib, int kind) {
        this.kind = kind;
        this.dib = dib;
    }

    @Override
    public final Object get() {
        // Only kinds 2 and 3 use instance getters; the rest read the DIB's generic
        // properties. Every kind outside 0 to 11 reads colorUsed.
        switch (this.kind) {
            case 0: return this.dib.getGenericProperties().get("headerSize").get();
            case 1: return this.dib.getGenericProperties().get("colorImportant").get();
            case 2: return this.dib.getImage();
            case 3: return this.dib.getBMPData();
            case 4: return this.dib.getGenericProperties().get("width").get();
            case 5: return this.dib.getGenericProperties().get("height").get();
            case 6: return this.dib.getGenericProperties().get("planes").get();
            case 7: return this.dib.getGenericProperties().get("bitCount").get();
            case 8: return this.dib.getGenericProperties().get("compression").get();
            case 9: return this.dib.getGenericProperties().get("imageSize").get();
            case 10: return this.dib.getGenericProperties().get("xPelsPerMeter").get();
            case 11: return this.dib.getGenericProperties().get("yPelsPerMeter").get();
            default: return this.dib.getGenericProperties().get("colorUsed").get();
        }
    }
}
