/*
 * Reads one property of a held scan object by its string key, chosen by an index fixed at
 * construction. Each get() call fetches the property's value supplier from the record and then
 * invokes it.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the scan-object property selected by the index.
public final class r0 implements Supplier {
    /**
     * Index fixed at construction, so each supplier always reports one named property.
     */
    public final int a;
    /**
     * Record read on every call, so its current state is what get() returns.
     */
    public final HwmfWindowing.WmfScanObject b;

    public r0(HwmfWindowing.WmfScanObject wmfScanObject, int i) {
        this.a = i;
        this.b = wmfScanObject;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfWindowing.WmfScanObject wmfScanObject = this.b;
        // Indexes 0 to 4 pick fixed accessors and any other value uses the default.
        switch (i) {
            case 0:
                // The count is read under the key "count" here, while the default reads a separate
                // "count2" key, so the two are distinct properties.
                return wmfScanObject.getGenericProperties().get("count").get();
            case 1:
                return wmfScanObject.getGenericProperties().get("top").get();
            case 2:
                return wmfScanObject.getGenericProperties().get("bottom").get();
            case 3:
                return wmfScanObject.getGenericProperties().get("left_scanline").get();
            case 4:
                return wmfScanObject.getGenericProperties().get("right_scanline").get();
            default:
                // Reached by 5 and above and by every negative index.
                return wmfScanObject.getGenericProperties().get("count2").get();
        }
    }
}
