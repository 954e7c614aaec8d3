/*
 * Reads one header property by its string key, chosen by an index fixed at construction. Each
 * get() call fetches the property's value supplier from the header and then invokes it, so the
 * result tracks the header's current state.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the header property selected by the index.
public final class w_2 implements Supplier {
    public final int a;
    /**
     * Header read on every call. It is stored as given, so a later change to it shows up in the
     * next result.
     */
    public final HwmfHeader b;

    public w_2(HwmfHeader hwmfHeader, int i) {
        this.a = i;
        this.b = hwmfHeader;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfHeader hwmfHeader = this.b;
        // Indexes 0 to 5 pick fixed accessors and any other value uses the default.
        switch (i) {
            case 0:
                // All cases use the same key lookup, so a key that the header does not provide
                // fails only when get() runs.
                return hwmfHeader.getGenericProperties().get("type").get();
            case 1:
                return hwmfHeader.getGenericProperties().get("recordSize").get();
            case 2:
                return hwmfHeader.getGenericProperties().get("version").get();
            case 3:
                return hwmfHeader.getGenericProperties().get("filesize").get();
            case 4:
                return hwmfHeader.getGenericProperties().get("numberOfObjects").get();
            case 5:
                return hwmfHeader.getGenericProperties().get("maxRecord").get();
            default:
                // Reached by 6 and above and by every negative index.
                return hwmfHeader.getGenericProperties().get("numberOfMembers").get();
        }
    }
}
