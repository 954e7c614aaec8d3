package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the pattern-brush property selected by the index.
public final class z_2 implements Supplier {
    public final int a;
    public final HwmfMisc.WmfDibCreatePatternBrush b;

    public z_2(HwmfMisc.WmfDibCreatePatternBrush wmfDibCreatePatternBrush, int i) {
        this.a = i;
        this.b = wmfDibCreatePatternBrush;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfMisc.WmfDibCreatePatternBrush wmfDibCreatePatternBrush = this.b;
        // Indexes 0 to 2 pick the style, the color usage and the pattern. Every other
        // value returns the BMP data, read anew on each call.
        switch (i) {
            case 0:
                return wmfDibCreatePatternBrush.getStyle();
            case 1:
                return wmfDibCreatePatternBrush.getColorUsage();
            case 2:
                return wmfDibCreatePatternBrush.getGenericProperties().get("pattern").get();
            default:
                return wmfDibCreatePatternBrush.getBMPData();
        }
    }
}
