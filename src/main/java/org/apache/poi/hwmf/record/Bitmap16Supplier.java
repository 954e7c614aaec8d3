/*
 * Reads one named generic property of a held HwmfBitmap16 on each get call, with the property
 * fixed at construction by an integer kind. The lookup happens at call time and nothing is cached,
 * so each result reflects the bitmap's state when get runs, not when the supplier was built.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class Bitmap16Supplier implements Supplier<Object> {
    public final int kind;
    public final HwmfBitmap16 bitmap;

    /**
     * The kind is stored unchecked, so an out-of-range value is not rejected here and silently
     * falls to the default branch in get.
     */
    public Bitmap16Supplier(HwmfBitmap16 bitmap, int kind) {
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 6 each read a different generic property of the held bitmap. Any
        // other kind, negatives included, reads the bitmap.
        switch (this.kind) {
            case 0: return this.bitmap.getGenericProperties().get("isPartial").get();
            case 1: return this.bitmap.getGenericProperties().get("type").get();
            case 2: return this.bitmap.getGenericProperties().get("width").get();
            case 3: return this.bitmap.getGenericProperties().get("height").get();
            case 4: return this.bitmap.getGenericProperties().get("widthBytes").get();
            case 5: return this.bitmap.getGenericProperties().get("planes").get();
            case 6: return this.bitmap.getGenericProperties().get("bitsPixel").get();
            default: return this.bitmap.getGenericProperties().get("bitmap").get();
        }
    }
}
