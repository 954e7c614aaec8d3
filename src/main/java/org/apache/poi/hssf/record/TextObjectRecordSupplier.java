/*
 * Returns one of nine TextObjectRecord values, chosen by the selector. Cases 0 to 4 use typed
 * getters for alignment, lock state, orientation and text. Cases 5 to 8 read the reserved fields
 * by key through the generic property map. Each value is read at the time get() runs.
 */
package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class TextObjectRecordSupplier implements Supplier {
    public final int selector;
    public final TextObjectRecord textObjectRecord;
    public TextObjectRecordSupplier(TextObjectRecord textObjectRecord, int selector) {
        this.selector = selector;
        this.textObjectRecord = textObjectRecord;
    }
    @Override
    public final Object get() {
        // Cases 0–4 call instance getters, so a null record fails only when get() runs, not at
        // construction. Selectors above 7 all reach the last property.
        switch(selector) {
        case 0 : return textObjectRecord.getHorizontalTextAlignment();
        case 1 : return textObjectRecord.getVerticalTextAlignment();
        case 2 : return textObjectRecord.isTextLocked();
        case 3 : return textObjectRecord.getTextOrientation();
        case 4 : return textObjectRecord.getStr();
        // Reserved fields have no typed getter here, so they are looked up in the property map
        // under their exact key names.
        case 5 : return textObjectRecord.getGenericProperties().get("reserved4").get();
        case 6 : return textObjectRecord.getGenericProperties().get("reserved5").get();
        case 7 : return textObjectRecord.getGenericProperties().get("reserved6").get();
        // Besides 8 and higher, every negative selector also returns "reserved7".
        default : return textObjectRecord.getGenericProperties().get("reserved7").get();
        }
    }
}
