package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the text-justification property selected by the index.
public final class n0 implements Supplier {
    public final int a;
    public final HwmfText.WmfSetTextJustification b;

    public n0(HwmfText.WmfSetTextJustification wmfSetTextJustification, int i) {
        this.a = i;
        this.b = wmfSetTextJustification;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfText.WmfSetTextJustification wmfSetTextJustification = this.b;
        // Only index 0 is matched. Every other value, negatives included, returns the break
        // extra.
        switch (i) {
            case 0:
                return wmfSetTextJustification.getGenericProperties().get("breakCount").get();
            default:
                return wmfSetTextJustification.getGenericProperties().get("breakExtra").get();
        }
    }
}
