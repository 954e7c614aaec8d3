/*
 * Supplier for one FilePassRecord value: selector 0 gives the type property from the generic
 * property map, and any other selector, such as 1 or -5, gives the encryption info.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class m0 implements Supplier {
    public final int a;
    public final FilePassRecord b;

    public m0(FilePassRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getGenericProperties().get("type").get();
            default:
                return this.b.getEncryptionInfo();
        }
    }
}
