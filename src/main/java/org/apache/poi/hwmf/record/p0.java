package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the create-region property selected by the index.
public final class p0 implements Supplier {
    public final int a;
    public final HwmfWindowing.WmfCreateRegion b;

    public p0(HwmfWindowing.WmfCreateRegion wmfCreateRegion, int i) {
        this.a = i;
        this.b = wmfCreateRegion;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfWindowing.WmfCreateRegion wmfCreateRegion = this.b;
        // Indexes 0 to 6 each pick one accessor and any other value uses the default. The accessor
        // letters do not follow index order, so move a case only together with the index callers
        // pass.
        switch (i) {
            case 0:
                return HwmfWindowing.WmfCreateRegion.a(wmfCreateRegion);
            case 1:
                return HwmfWindowing.WmfCreateRegion.c(wmfCreateRegion);
            case 2:
                return HwmfWindowing.WmfCreateRegion.g(wmfCreateRegion);
            case 3:
                return HwmfWindowing.WmfCreateRegion.h(wmfCreateRegion);
            case 4:
                return HwmfWindowing.WmfCreateRegion.e(wmfCreateRegion);
            case 5:
                return HwmfWindowing.WmfCreateRegion.f(wmfCreateRegion);
            case 6:
                return HwmfWindowing.WmfCreateRegion.d(wmfCreateRegion);
            default:
                return HwmfWindowing.WmfCreateRegion.b(wmfCreateRegion);
        }
    }
}
