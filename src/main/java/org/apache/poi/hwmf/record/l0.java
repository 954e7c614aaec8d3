/*
 * Reads one value from a held ext-text-out record each time get() is called, so the value reflects
 * the record's state at that moment. Which value comes back is fixed by the index given at
 * construction.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the ext-text-out property selected by the index.
public final class l0 implements Supplier {
    public final int a;
    public final HwmfText.WmfExtTextOut b;

    public l0(HwmfText.WmfExtTextOut wmfExtTextOut, int i) {
        this.a = i;
        this.b = wmfExtTextOut;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfText.WmfExtTextOut wmfExtTextOut = this.b;
        // Indexes 0 to 2 use public getters and index 3 looks up "text" by key. Every other index,
        // negatives included, returns the "dx" value, so 4 and -1 both give dx.
        switch (i) {
            case 0:
                return wmfExtTextOut.getReference();
            case 1:
                return wmfExtTextOut.getBounds();
            case 2:
                return wmfExtTextOut.getOptions();
            case 3:
                return wmfExtTextOut.getGenericProperties().get("text").get();
            default:
                return wmfExtTextOut.getGenericProperties().get("dx").get();
        }
    }
}
