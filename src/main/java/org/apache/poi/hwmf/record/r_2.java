package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the set-DIB-to-device property selected by the index.
public final class r_2 implements Supplier {
    public final int a;
    public final HwmfFill.WmfSetDibToDev b;

    public r_2(HwmfFill.WmfSetDibToDev wmfSetDibToDev, int i) {
        this.a = i;
        this.b = wmfSetDibToDev;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFill.WmfSetDibToDev wmfSetDibToDev = this.b;
        // Indexes 0 to 4 use public getters. Only the default reads a generic property, the DIB, so
        // every out-of-range index lands on it.
        switch (i) {
            case 0:
                return wmfSetDibToDev.getColorUsage();
            case 1:
                return wmfSetDibToDev.getScanCount();
            case 2:
                return wmfSetDibToDev.getStartScan();
            case 3:
                return wmfSetDibToDev.getSrcBounds();
            case 4:
                return wmfSetDibToDev.getDstBounds();
            default:
                return wmfSetDibToDev.getGenericProperties().get("dib").get();
        }
    }
}
