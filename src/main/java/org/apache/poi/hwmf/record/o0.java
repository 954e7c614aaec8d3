package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the text-out property selected by the index.
public final class o0 implements Supplier {
    public final int a;
    public final HwmfText.WmfTextOut b;

    public o0(HwmfText.WmfTextOut wmfTextOut, int i) {
        this.a = i;
        this.b = wmfTextOut;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfText.WmfTextOut wmfTextOut = this.b;
        // Only index 0 is matched. Every other value, negatives included, returns the
        // reference.
        switch (i) {
            case 0:
                return wmfTextOut.getGenericProperties().get("text").get();
            default:
                return wmfTextOut.getGenericProperties().get("reference").get();
        }
    }
}
