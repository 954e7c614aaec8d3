package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the scan-object property selected by the index.
public final class r0 implements Supplier {
    public final int a;
    public final HwmfWindowing.WmfScanObject b;

    public r0(HwmfWindowing.WmfScanObject wmfScanObject, int i) {
        this.a = i;
        this.b = wmfScanObject;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfWindowing.WmfScanObject wmfScanObject = this.b;
        // Indexes 0 to 4 pick fixed accessors and any other value uses the default. The accessor
        // letters do not follow index order, so keep each pairing as it stands.
        switch (i) {
            case 0:
                return HwmfWindowing.WmfScanObject.a(wmfScanObject);
            case 1:
                return HwmfWindowing.WmfScanObject.e(wmfScanObject);
            case 2:
                return HwmfWindowing.WmfScanObject.c(wmfScanObject);
            case 3:
                return HwmfWindowing.WmfScanObject.b(wmfScanObject);
            case 4:
                return HwmfWindowing.WmfScanObject.f(wmfScanObject);
            default:
                return HwmfWindowing.WmfScanObject.d(wmfScanObject);
        }
    }
}
