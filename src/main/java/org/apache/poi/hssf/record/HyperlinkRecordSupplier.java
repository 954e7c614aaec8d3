package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class HyperlinkRecordSupplier implements Supplier {
    public final int selector;
    public final HyperlinkRecord hyperlinkRecord;
    public HyperlinkRecordSupplier(HyperlinkRecord hyperlinkRecord, int selector) {
        this.selector = selector;
        this.hyperlinkRecord = hyperlinkRecord;
    }
    @Override
    public final Object get() {
        // Cases 0 and 2 read generic properties, the rest instance getters; selector 8 and anything
        // outside 0–7 return the link options. Reading happens at get() time, not construction.
        switch(selector) {
        case 0 : return hyperlinkRecord.getGenericProperties().get("range").get();
        case 1 : return hyperlinkRecord.getGuid();
        case 2 : return hyperlinkRecord.getGenericProperties().get("linkOpts").get();
        case 3 : return hyperlinkRecord.getLabel();
        case 4 : return hyperlinkRecord.getTargetFrame();
        case 5 : return hyperlinkRecord.getMoniker();
        case 6 : return hyperlinkRecord.getTextMark();
        case 7 : return hyperlinkRecord.getAddress();
        default : return hyperlinkRecord.getLinkOptions();
        }
    }
}
