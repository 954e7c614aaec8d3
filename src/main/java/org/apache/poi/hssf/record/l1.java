/*
 * Supplier for one NameRecord value chosen by the selector. Each get reads the record afresh, so
 * the result follows later edits to it.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class l1 implements Supplier {
    public final int a;
    public final NameRecord b;

    public l1(NameRecord record, int selector) {
        this.a = selector;
        this.b = record;
    }

    @Override
    public final Object get() {
        // There are fourteen outcomes: selectors 0 to 12 each map to one value, and all others map
        // to the name definition. Selectors 7, 9 and 11 go through the generic property map and
        // need those keys present, while the rest call getters. Any selector outside 0 to 12, such
        // as 13 or -1, returns the name definition.
        switch (this.a) {
            case 0:
                return this.b.getDataSize();
            case 1:
                return this.b.getCustomMenuText();
            case 2:
                return this.b.getDescriptionText();
            case 3:
                return this.b.getHelpTopicText();
            case 4:
                return this.b.getStatusBarText();
            case 5:
                return this.b.getOptionFlag();
            case 6:
                return this.b.getKeyboardShortcut();
            case 7:
                return this.b.getGenericProperties().get("externSheetIndex").get();
            case 8:
                return this.b.getSheetNumber();
            case 9:
                return this.b.getGenericProperties().get("nameIsMultibyte").get();
            case 10:
                return this.b.getBuiltInName();
            case 11:
                return this.b.getGenericProperties().get("nameLength").get();
            case 12:
                return this.b.getNameText();
            default:
                return this.b.getNameDefinition();
        }
    }
}
