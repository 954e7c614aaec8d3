package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the text-align property selected by the index.
public final class m0 implements Supplier {
    public final int a;
    public final HwmfText.WmfSetTextAlign b;

    public m0(HwmfText.WmfSetTextAlign wmfSetTextAlign, int i) {
        this.a = i;
        this.b = wmfSetTextAlign;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfText.WmfSetTextAlign wmfSetTextAlign = this.b;
        // Indexes 0 to 2 pick fixed accessors and any other value uses the default. The accessor
        // letters do not follow index order, so keep each pairing as it stands.
        switch (i) {
            case 0:
                return HwmfText.WmfSetTextAlign.c(wmfSetTextAlign);
            case 1:
                return HwmfText.WmfSetTextAlign.d(wmfSetTextAlign);
            case 2:
                return HwmfText.WmfSetTextAlign.a(wmfSetTextAlign);
            default:
                return HwmfText.WmfSetTextAlign.b(wmfSetTextAlign);
        }
    }
}
