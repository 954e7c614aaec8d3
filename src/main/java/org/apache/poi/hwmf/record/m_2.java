/*
 * Reads one value from a held EMF escape record, chosen by an index fixed at construction. Each
 * get() call reads again, so changes to the record between calls show up in the result. The
 * key-based cases first fetch a value supplier from the record and then invoke it.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the EMF escape property selected by the index.
public final class m_2 implements Supplier {
    /**
     * Index fixed at construction, so one supplier always reports the same property of its record.
     */
    public final int a;
    public final HwmfEscape.WmfEscapeEMF b;

    public m_2(HwmfEscape.WmfEscapeEMF wmfEscapeEMF, int i) {
        this.a = i;
        this.b = wmfEscapeEMF;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfEscape.WmfEscapeEMF wmfEscapeEMF = this.b;
        // Indexes 0 to 4 read generic properties and 5 to 8 public getters. Any other
        // value, negatives included, returns the EMF data.
        switch (i) {
            case 0:
                // Indexes 0 to 4 look the property up by its string key on every call, so a key
                // that the record does not provide would fail only when get() runs.
                return wmfEscapeEMF.getGenericProperties().get("commentIdentifier").get();
            case 1:
                return wmfEscapeEMF.getGenericProperties().get("commentType").get();
            case 2:
                return wmfEscapeEMF.getGenericProperties().get("version").get();
            case 3:
                return wmfEscapeEMF.getGenericProperties().get("checksum").get();
            case 4:
                return wmfEscapeEMF.getGenericProperties().get("flags").get();
            case 5:
                // Indexes 5 to 8 use public getters instead of the key lookup.
                return wmfEscapeEMF.getCommentRecordCount();
            case 6:
                return wmfEscapeEMF.getCurrentRecordSize();
            case 7:
                return wmfEscapeEMF.getRemainingBytes();
            case 8:
                return wmfEscapeEMF.getEmfRecordSize();
            default:
                // Reached by 9 and above and by every negative value, so -1 also yields the EMF
                // data.
                return wmfEscapeEMF.getEmfData();
        }
    }
}
