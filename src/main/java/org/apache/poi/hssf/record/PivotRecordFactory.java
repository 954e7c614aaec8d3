/*
 * Builds one of 30 record types from a RecordInputStream, with the type chosen by the integer
 * fixed at construction. Most are top-level records. Cases 6, 7, 8, 12, 13 and 21 build
 * pivot-table records. Each call passes the stream on and returns the result, so an instance
 * always produces the same kind of record.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.pivottable.DataItemRecord;
import org.apache.poi.hssf.record.pivottable.PageItemRecord;
import org.apache.poi.hssf.record.pivottable.StreamIDRecord;
import org.apache.poi.hssf.record.pivottable.ViewDefinitionRecord;
import org.apache.poi.hssf.record.pivottable.ViewFieldsRecord;
import org.apache.poi.hssf.record.pivottable.ViewSourceRecord;

public final class PivotRecordFactory implements HSSFRecordTypes.RecordConstructor {
    /**
     * Picks the record type. The values 0 to 28 are matched one by one; anything else, negatives
     * included, builds an ExtSSTRecord.
     */
    public final int selector;
    public PivotRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        switch(selector) {
        case 0 : return new PaletteRecord(recordInputStream);
        case 1 : return new FnGroupCountRecord(recordInputStream);
        case 2 : return new AutoFilterInfoRecord(recordInputStream);
        case 3 : return new SCLRecord(recordInputStream);
        case 4 : return new PrintSetupRecord(recordInputStream);
        case 5 : return new PrecisionRecord(recordInputStream);
        case 6 : return new ViewDefinitionRecord(recordInputStream);
        case 7 : return new ViewFieldsRecord(recordInputStream);
        case 8 : return new PageItemRecord(recordInputStream);
        case 9 : return new MulBlankRecord(recordInputStream);
        case 10 : return new MulRKRecord(recordInputStream);
        case 11 : return new MMSRecord(recordInputStream);
        case 12 : return new DataItemRecord(recordInputStream);
        case 13 : return new StreamIDRecord(recordInputStream);
        case 14 : return new DBCellRecord(recordInputStream);
        case 15 : return new BookBoolRecord(recordInputStream);
        case 16 : return new RefModeRecord(recordInputStream);
        case 17 : return new ScenarioProtectRecord(recordInputStream);
        case 18 : return new ExtendedFormatRecord(recordInputStream);
        case 19 : return new InterfaceHdrRecord(recordInputStream);
        // This is the only case that uses a static create method instead of a constructor, so the
        // result is whatever create returns for that stream.
        case 20 : return InterfaceEndRecord.create(recordInputStream);
        case 21 : return new ViewSourceRecord(recordInputStream);
        case 22 : return new MergeCellsRecord(recordInputStream);
        case 23 : return new DrawingGroupRecord(recordInputStream);
        case 24 : return new DrawingRecord(recordInputStream);
        case 25 : return new DrawingSelectionRecord(recordInputStream);
        case 26 : return new SSTRecord(recordInputStream);
        case 27 : return new DeltaRecord(recordInputStream);
        case 28 : return new LabelSSTRecord(recordInputStream);
        // The catch-all case, so an out-of-range selector yields an ExtSSTRecord rather than an
        // error.
        default : return new ExtSSTRecord(recordInputStream);
        }
    }
}
