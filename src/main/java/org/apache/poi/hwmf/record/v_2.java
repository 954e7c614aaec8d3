package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

import org.apache.poi.util.GenericRecordUtil;

// Supplies the clip-precision property selected by the index.
public final class v_2 implements Supplier {
    public final int a;
    public final HwmfFont.WmfClipPrecision b;

    public v_2(HwmfFont.WmfClipPrecision wmfClipPrecision, int i) {
        this.a = i;
        this.b = wmfClipPrecision;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFont.WmfClipPrecision wmfClipPrecision = this.b;
        // Index 0 returns the default-precision flag as a boxed boolean. Every other value returns
        // the flag.
        switch (i) {
            case 0:
                return wmfClipPrecision.isDefaultPrecision();
            default:
                return ((GenericRecordUtil.AnnotatedFlag) wmfClipPrecision.getGenericProperties().get("flag").get()).getValue().get();
        }
    }
}
