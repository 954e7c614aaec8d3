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
        // Indexes 0 to 2 pick fixed accessors and any other value uses the default.
        switch (i) {
            case 0:
                return wmfSetTextAlign.getGenericProperties().get("align").get();
            case 1:
                return wmfSetTextAlign.getGenericProperties().get("valign").get();
            case 2:
                return wmfSetTextAlign.getGenericProperties().get("alignAsian").get();
            default:
                return wmfSetTextAlign.getGenericProperties().get("valignAsian").get();
        }
    }
}
