package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the EMF escape property selected by the index.
public final class m_2 implements Supplier {
    public final int a;
    /**
     * Read on every call, so returned values follow later changes to the record.
     */
    public final HwmfEscape.WmfEscapeEMF b;

    public m_2(HwmfEscape.WmfEscapeEMF wmfEscapeEMF, int i) {
        this.a = i;
        this.b = wmfEscapeEMF;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfEscape.WmfEscapeEMF wmfEscapeEMF = this.b;
        // Indexes 0 to 4 go through static accessors and 5 to 8 through public getters. Any other
        // value, negatives included, returns the EMF data.
        switch (i) {
            case 0:
                return HwmfEscape.WmfEscapeEMF.e(wmfEscapeEMF);
            case 1:
                return HwmfEscape.WmfEscapeEMF.a(wmfEscapeEMF);
            case 2:
                return HwmfEscape.WmfEscapeEMF.d(wmfEscapeEMF);
            case 3:
                return HwmfEscape.WmfEscapeEMF.b(wmfEscapeEMF);
            case 4:
                return HwmfEscape.WmfEscapeEMF.c(wmfEscapeEMF);
            case 5:
                return wmfEscapeEMF.getCommentRecordCount();
            case 6:
                return wmfEscapeEMF.getCurrentRecordSize();
            case 7:
                return wmfEscapeEMF.getRemainingBytes();
            case 8:
                return wmfEscapeEMF.getEmfRecordSize();
            default:
                return wmfEscapeEMF.getEmfData();
        }
    }
}
