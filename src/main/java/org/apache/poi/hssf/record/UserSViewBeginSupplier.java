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
        // Selector 0 reads the GUID; every other value goes to the static helper instead.
        switch(selector) {
        case 0 : return userSViewBegin.getGuid();
        default : return UserSViewBegin.a(userSViewBegin);
        }
    }
}
