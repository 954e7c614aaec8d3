package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the header property selected by the index.
public final class w_2 implements Supplier {
    public final int a;
    public final HwmfHeader b;

    public w_2(HwmfHeader hwmfHeader, int i) {
        this.a = i;
        this.b = hwmfHeader;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfHeader hwmfHeader = this.b;
        // Indexes 0 to 5 pick fixed accessors and any other value uses the default. The accessor
        // letters do not follow index order, so keep each pairing unchanged.
        switch (i) {
            case 0:
                return HwmfHeader.f(hwmfHeader);
            case 1:
                return HwmfHeader.g(hwmfHeader);
            case 2:
                return HwmfHeader.d(hwmfHeader);
            case 3:
                return HwmfHeader.b(hwmfHeader);
            case 4:
                return HwmfHeader.a(hwmfHeader);
            case 5:
                return HwmfHeader.c(hwmfHeader);
            default:
                return HwmfHeader.e(hwmfHeader);
        }
    }
}
