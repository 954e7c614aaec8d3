package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class BitmapDibSupplier implements Supplier<Object> {
    public final int kind;
    public final HwmfBitmapDib dib;

    public BitmapDibSupplier(HwmfBitmapDib dib, int kind) {
        this.kind = kind;
        this.dib = dib;
    }

    @Override
    public final Object get() {
        // Only kinds 2 and 3 use instance getters; the rest pass the DIB to static HwmfBitmapDib
        // methods. Every kind outside 0 to 11 reaches k.
        switch (this.kind) {
            case 0: return HwmfBitmapDib.i(this.dib);
            case 1: return HwmfBitmapDib.b(this.dib);
            case 2: return this.dib.getImage();
            case 3: return this.dib.getBMPData();
            case 4: return HwmfBitmapDib.f(this.dib);
            case 5: return HwmfBitmapDib.g(this.dib);
            case 6: return HwmfBitmapDib.e(this.dib);
            case 7: return HwmfBitmapDib.c(this.dib);
            case 8: return HwmfBitmapDib.a(this.dib);
            case 9: return HwmfBitmapDib.j(this.dib);
            case 10: return HwmfBitmapDib.d(this.dib);
            case 11: return HwmfBitmapDib.h(this.dib);
            default: return HwmfBitmapDib.k(this.dib);
        }
    }
}
