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
        // Reads one of three Break values through static helpers; any selector other than 0 or 1
        // reads the third.
        switch(selector) {
        case 0 : return PageBreakRecord.Break.a(pageBreak);
        case 1 : return PageBreakRecord.Break.c(pageBreak);
        default : return PageBreakRecord.Break.b(pageBreak);
        }
    }
}
