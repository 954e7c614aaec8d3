/*
 * Hands each accepted object to a target chosen at construction, in one of two ways fixed by the
 * selector. Selectors 0 and 1 cast the target to ArrayList and append the object as a
 * PaletteRecord.PColor. Any other selector passes the target, as a PageBreakRecord, and the
 * object, as a Break, to the static PageBreakRecord.b.
 */
package org.apache.poi.hssf.record;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class RecordCollector implements Consumer {
    public final int selector;
    public final Object target;
    public RecordCollector(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }
    @Override
    public final void accept(Object object) {
        switch(selector) {
        // The casts run on every call, so a target or object of the wrong type throws
        // ClassCastException at accept time.
        case 0 : ((ArrayList)target).add((PaletteRecord.PColor)object); return;
        case 1 : ((ArrayList)target).add((PaletteRecord.PColor)object); return;
        // Every selector other than 0 or 1, negatives included, takes this path.
        default : PageBreakRecord.b((PageBreakRecord)target, (PageBreakRecord.Break)object); return;
        }
    }
}
