/*
 * Applies one of five int-taking factories, picked by the selector, to the given int. Case 0
 * builds a PaletteRecord.PColor from it. The other cases pass it to a static method on
 * ExtSSTRecord, FeatRecord, MergeCellsRecord or SelectionRecord.
 */
package org.apache.poi.hssf.record;

import java.util.function.IntFunction;

public final class IndexedRecordFactory implements IntFunction {
    public final int selector;
    public IndexedRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Object apply(int value) {
        switch(selector) {
        case 0 : return new PaletteRecord.PColor(value);
        case 1 : return ExtSSTRecord.a(value);
        case 2 : return FeatRecord.d(value);
        case 3 : return MergeCellsRecord.b(value);
        // Every selector other than 0 to 3 reaches this case. Because the IntFunction is raw,
        // callers receive Object and must cast.
        default : return SelectionRecord.b(value);
        }
    }
}
