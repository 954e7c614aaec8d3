package org.apache.poi.hssf.record;

import java.util.function.Supplier;

public final class PageBreakBreakSupplier implements Supplier {
    public final int selector;
    public final PageBreakRecord.Break pageBreak;
    public PageBreakBreakSupplier(PageBreakRecord.Break pageBreak, int selector) {
        this.selector = selector;
        this.pageBreak = pageBreak;
    }
    @Override
    public final Object get() {
        // Reads one of three Break values through its generic properties; any selector other than 0 or 1
        // reads the third.
        switch(selector) {
        case 0 : return pageBreak.getGenericProperties().get("main").get();
        case 1 : return pageBreak.getGenericProperties().get("subFrom").get();
        default : return pageBreak.getGenericProperties().get("subTo").get();
        }
    }
}
