/*
 * Record factory bound to one int code that serves as both a record constructor and a sub-record
 * constructor. The single-argument apply switches on that code to pick which record class to
 * build, hands the stream to that class's constructor and returns a new instance on each call. The
 * three-argument apply ignores the code and always wraps the given input, sid and size in an
 * UnknownSubRecord, so one instance can fill either role.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.CatLabRecord;
import org.apache.poi.hssf.record.chart.ChartEndBlockRecord;
import org.apache.poi.hssf.record.chart.ChartEndObjectRecord;
import org.apache.poi.hssf.record.chart.ChartFRTInfoRecord;
import org.apache.poi.hssf.record.chart.ChartStartBlockRecord;
import org.apache.poi.hssf.record.chart.ChartStartObjectRecord;
import org.apache.poi.hssf.record.chart.DataLabelExtensionRecord;
import org.apache.poi.util.LittleEndianInput;

public final class o2 implements SubRecord.SubRecordTypes.RecordConstructor, HSSFRecordTypes.RecordConstructor {
    /**
     * Fixed at construction and read only by the stream-based apply. It has no effect on
     * sub-record creation.
     */
    public final int a;

    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        // Codes 1 to 28 each map to one record class, including the chart records from the chart
        // package. Code 0 has no case, so it falls to default along with 29, any higher value and
        // any negative code.
        switch (this.a) {
            case 1:
                return new UnknownRecord(recordInputStream);
            case 2:
                return new BlankRecord(recordInputStream);
            case 3:
                return new NumberRecord(recordInputStream);
            case 4:
                return new LabelRecord(recordInputStream);
            case 5:
                return new BoolErrRecord(recordInputStream);
            case 6:
                return new StringRecord(recordInputStream);
            case 7:
                return new RowRecord(recordInputStream);
            case 8:
                return new IndexRecord(recordInputStream);
            case 9:
                return new ArrayRecord(recordInputStream);
            case 10:
                return new DefaultRowHeightRecord(recordInputStream);
            case 11:
                return new TableRecord(recordInputStream);
            case 12:
                return new PasswordRecord(recordInputStream);
            case 13:
                return new WindowTwoRecord(recordInputStream);
            case 14:
                return new RKRecord(recordInputStream);
            case 15:
                return new StyleRecord(recordInputStream);
            case 16:
                return new FormatRecord(recordInputStream);
            case 17:
                return new SharedFormulaRecord(recordInputStream);
            case 18:
                return new BOFRecord(recordInputStream);
            case 19:
                return new ChartFRTInfoRecord(recordInputStream);
            case 20:
                return new ChartStartBlockRecord(recordInputStream);
            case 21:
                return new ChartEndBlockRecord(recordInputStream);
            case 22:
                return new ChartStartObjectRecord(recordInputStream);
            case 23:
                return new HeaderRecord(recordInputStream);
            case 24:
                return new ChartEndObjectRecord(recordInputStream);
            case 25:
                return new CatLabRecord(recordInputStream);
            case 26:
                return new FeatHdrRecord(recordInputStream);
            case 27:
                return new FeatRecord(recordInputStream);
            case 28:
                return new DataLabelExtensionRecord(recordInputStream);
            // Because every unmatched code builds a CFHeader12Record, the switch itself raises no
            // error for an unexpected code and yields this type instead.
            default:
                return new CFHeader12Record(recordInputStream);
        }
    }

    public o2(int typeCode) {
        this.a = typeCode;
    }

    @Override
    public final SubRecord apply(LittleEndianInput littleEndianInput, int sid, int size) {
        return new SubRecord.UnknownSubRecord(littleEndianInput, sid, size);
    }
}
