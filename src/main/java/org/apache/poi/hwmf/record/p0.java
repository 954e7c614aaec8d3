/*
 * Reads one property of a held create-region record by its string key, chosen by an index fixed at
 * construction. Each get() call fetches the property's value supplier from the record and then
 * invokes it, so the result reflects the record at call time.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the create-region property selected by the index.
public final class p0 implements Supplier {
    /**
     * Index fixed at construction, which ties each supplier to a single named property.
     */
    public final int a;
    /**
     * Record read on every call. It is stored as given and not copied, so later changes to it are
     * seen.
     */
    public final HwmfWindowing.WmfCreateRegion b;

    public p0(HwmfWindowing.WmfCreateRegion wmfCreateRegion, int i) {
        this.a = i;
        this.b = wmfCreateRegion;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfWindowing.WmfCreateRegion wmfCreateRegion = this.b;
        // Indexes 0 to 6 each pick one accessor and any other value uses the default.
        switch (i) {
            case 0:
                // Every case uses the same two-step lookup, so a misspelt key fails only at get()
                // time, not at construction.
                return wmfCreateRegion.getGenericProperties().get("nextInChain").get();
            case 1:
                return wmfCreateRegion.getGenericProperties().get("objectType").get();
            case 2:
                return wmfCreateRegion.getGenericProperties().get("objectCount").get();
            case 3:
                return wmfCreateRegion.getGenericProperties().get("regionSize").get();
            case 4:
                return wmfCreateRegion.getGenericProperties().get("scanCount").get();
            case 5:
                return wmfCreateRegion.getGenericProperties().get("maxScan").get();
            case 6:
                return wmfCreateRegion.getGenericProperties().get("bounds").get();
            default:
                // Reached by 7 and above and by negatives, so 7 and -1 both return the scan
                // objects.
                return wmfCreateRegion.getGenericProperties().get("scanObjects").get();
        }
    }
}
