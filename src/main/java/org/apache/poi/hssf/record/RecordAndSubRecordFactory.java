/*
 * Serves both as a record constructor and as a sub-record constructor, and both overloads read the
 * same selector. apply(RecordInputStream) names selectors 0 to 18, and any other value builds a
 * ProtectRecord. apply(LittleEndianInput, offset, size) names selectors 20 to 27, and any other
 * value builds a CommonObjectDataSubRecord. So selector 1 used for a sub-record gives a
 * CommonObjectDataSubRecord, and selector 22 used for a record gives a ProtectRecord.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.pivottable.ExtendedPivotTableViewFieldsRecord;
import org.apache.poi.util.LittleEndianInput;

public final class RecordAndSubRecordFactory implements HSSFRecordTypes.RecordConstructor, SubRecord.SubRecordTypes.RecordConstructor {
    /**
     * Shared by both apply overloads. The one value is matched against two disjoint sets of cases:
     * 0 to 18 for records and 20 to 27 for sub-records.
     */
    public final int selector;
    public RecordAndSubRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        // Builds a record from the stream. Each selector from 0 to 18 maps to its own record, so
        // the cases for other values are unreachable here.
        switch(selector) {
        case 0 : return new ExtendedPivotTableViewFieldsRecord(recordInputStream);
        case 1 : return new TabIdRecord(recordInputStream);
        case 2 : return new UseSelFSRecord(recordInputStream);
        case 3 : return new DSFRecord(recordInputStream);
        case 4 : return new UserSViewBegin(recordInputStream);
        case 5 : return new UserSViewEnd(recordInputStream);
        case 6 : return new SupBookRecord(recordInputStream);
        case 7 : return new ProtectionRev4Record(recordInputStream);
        case 8 : return new IterationRecord(recordInputStream);
        case 9 : return new CFHeaderRecord(recordInputStream);
        case 10 : return new CFRuleRecord(recordInputStream);
        case 11 : return new DVALRecord(recordInputStream);
        case 12 : return new TextObjectRecord(recordInputStream);
        case 13 : return new RefreshAllRecord(recordInputStream);
        case 14 : return new HyperlinkRecord(recordInputStream);
        case 15 : return new PasswordRev4Record(recordInputStream);
        case 16 : return new DVRecord(recordInputStream);
        case 17 : return new RecalcIdRecord(recordInputStream);
        case 18 : return new DimensionsRecord(recordInputStream);
        default : return new ProtectRecord(recordInputStream);
        }
    }
    @Override
    public final SubRecord apply(LittleEndianInput littleEndianInput, int offset, int size) {
        // Builds a sub-record, passing the input, offset and size through unchanged to its
        // constructor. Selectors below 20 match no case here and fall to the default.
        switch(selector) {
        case 20 : return new EndSubRecord(littleEndianInput, offset, size);
        case 21 : return new GroupMarkerSubRecord(littleEndianInput, offset, size);
        case 22 : return new FtCfSubRecord(littleEndianInput, offset, size);
        case 23 : return new FtPioGrbitSubRecord(littleEndianInput, offset, size);
        case 24 : return new EmbeddedObjectRefSubRecord(littleEndianInput, offset, size);
        case 25 : return new FtCblsSubRecord(littleEndianInput, offset, size);
        case 26 : return new NoteStructureSubRecord(littleEndianInput, offset, size);
        case 27 : return new LbsDataSubRecord(littleEndianInput, offset, size);
        // Reached by 28 and by every selector not in 20 to 27, including those 0 to 19 that name a
        // record in the other overload.
        default : return new CommonObjectDataSubRecord(littleEndianInput, offset, size);
        }
    }
}
