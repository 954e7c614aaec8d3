/*
 * Supplier for one FileSharingRecord value: selector 0 gives the read-only setting, 1 gives the
 * password, and any other value, such as 2 or -1, gives the username.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class n0 implements Supplier {
    public final int a;
    public final FileSharingRecord b;

    public n0(FileSharingRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return this.b.getReadOnly();
            case 1:
                return this.b.getPassword();
            default:
                return this.b.getUsername();
        }
    }
}
