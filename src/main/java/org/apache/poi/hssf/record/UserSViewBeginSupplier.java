/*
 * Returns one of two UserSViewBegin values, chosen by the selector. The value is read at each
 * get() call, directly for the GUID or through the generic property map for the raw data.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class UserSViewBeginSupplier implements Supplier {
    public final int selector;
    public final UserSViewBegin userSViewBegin;
    public UserSViewBeginSupplier(UserSViewBegin userSViewBegin, int selector) {
        this.selector = selector;
        this.userSViewBegin = userSViewBegin;
    }
    @Override
    public final Object get() {
        // Selector 0 reads the GUID; every other value returns the raw data.
        switch(selector) {
        case 0 : return userSViewBegin.getGuid();
        // The raw data is looked up under the key "rawData"; that exact key text must stay in step
        // with the record's property names.
        default : return userSViewBegin.getGenericProperties().get("rawData").get();
        }
    }
}
