package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class Bitmap16Supplier implements Supplier<Object> {
    public final int kind;
    public final HwmfBitmap16 bitmap;

    public Bitmap16Supplier(HwmfBitmap16 bitmap, int kind) {
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 6 each pass the held bitmap to a different static HwmfBitmap16 method. Any
        // other kind, negatives included, falls through to c.
        switch (this.kind) {
            case 0: return HwmfBitmap16.b(this.bitmap);
            case 1: return HwmfBitmap16.d(this.bitmap);
            case 2: return HwmfBitmap16.g(this.bitmap);
            case 3: return HwmfBitmap16.h(this.bitmap);
            case 4: return HwmfBitmap16.f(this.bitmap);
            case 5: return HwmfBitmap16.a(this.bitmap);
            case 6: return HwmfBitmap16.e(this.bitmap);
            default: return HwmfBitmap16.c(this.bitmap);
        }
    }
}
