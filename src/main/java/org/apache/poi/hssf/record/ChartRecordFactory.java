/*
 * Builds one of 30 record types from a RecordInputStream, with the type fixed by the integer given
 * at construction, so one class can act as the RecordConstructor for many types. Most of the
 * choices are chart-package records. Cases 0 to 4, 15 and 26 build records from this package
 * instead: CFRule12, TableStyles, NameComment, HeaderFooter, Footer, ExternSheet and Name. Each
 * apply call passes the stream to the chosen constructor and returns the new object.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.AreaFormatRecord;
import org.apache.poi.hssf.record.chart.AreaRecord;
import org.apache.poi.hssf.record.chart.AxisLineFormatRecord;
import org.apache.poi.hssf.record.chart.AxisRecord;
import org.apache.poi.hssf.record.chart.BarRecord;
import org.apache.poi.hssf.record.chart.CategorySeriesAxisRecord;
import org.apache.poi.hssf.record.chart.ChartFormatRecord;
import org.apache.poi.hssf.record.chart.ChartRecord;
import org.apache.poi.hssf.record.chart.DataFormatRecord;
import org.apache.poi.hssf.record.chart.DefaultDataLabelTextPropertiesRecord;
import org.apache.poi.hssf.record.chart.FontIndexRecord;
import org.apache.poi.hssf.record.chart.FrameRecord;
import org.apache.poi.hssf.record.chart.LegendRecord;
import org.apache.poi.hssf.record.chart.LineFormatRecord;
import org.apache.poi.hssf.record.chart.ObjectLinkRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.SeriesListRecord;
import org.apache.poi.hssf.record.chart.SeriesRecord;
import org.apache.poi.hssf.record.chart.SeriesTextRecord;
import org.apache.poi.hssf.record.chart.TextRecord;
import org.apache.poi.hssf.record.chart.TickRecord;
import org.apache.poi.hssf.record.chart.UnitsRecord;
import org.apache.poi.hssf.record.chart.ValueRangeRecord;

public final class ChartRecordFactory implements HSSFRecordTypes.RecordConstructor {
    /**
     * Picks the record type. Only 0 to 28 are matched one by one; every other int, negatives
     * included, builds a FrameRecord.
     */
    public final int selector;
    public ChartRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        // The switch is re-evaluated on every call but the selector is final, so an instance
        // always builds the same type.
        switch(selector) {
        // Cases 0 to 4 are top-level records rather than chart records, so changing the chart
        // imports does not affect them.
        case 0 : return new CFRule12Record(recordInputStream);
        case 1 : return new TableStylesRecord(recordInputStream);
        case 2 : return new NameCommentRecord(recordInputStream);
        case 3 : return new HeaderFooterRecord(recordInputStream);
        case 4 : return new FooterRecord(recordInputStream);
        case 5 : return new UnitsRecord(recordInputStream);
        case 6 : return new ChartRecord(recordInputStream);
        case 7 : return new SeriesRecord(recordInputStream);
        case 8 : return new DataFormatRecord(recordInputStream);
        case 9 : return new LineFormatRecord(recordInputStream);
        case 10 : return new AreaFormatRecord(recordInputStream);
        case 11 : return new SeriesLabelsRecord(recordInputStream);
        case 12 : return new SeriesTextRecord(recordInputStream);
        case 13 : return new ChartFormatRecord(recordInputStream);
        case 14 : return new LegendRecord(recordInputStream);
        case 15 : return new ExternSheetRecord(recordInputStream);
        case 16 : return new SeriesListRecord(recordInputStream);
        case 17 : return new BarRecord(recordInputStream);
        case 18 : return new AreaRecord(recordInputStream);
        case 19 : return new AxisRecord(recordInputStream);
        case 20 : return new TickRecord(recordInputStream);
        case 21 : return new ValueRangeRecord(recordInputStream);
        case 22 : return new CategorySeriesAxisRecord(recordInputStream);
        case 23 : return new AxisLineFormatRecord(recordInputStream);
        case 24 : return new DefaultDataLabelTextPropertiesRecord(recordInputStream);
        case 25 : return new TextRecord(recordInputStream);
        case 26 : return new NameRecord(recordInputStream);
        case 27 : return new FontIndexRecord(recordInputStream);
        case 28 : return new ObjectLinkRecord(recordInputStream);
        // The catch-all case: selector 29, 100 or -5 all build a FrameRecord, and no exception
        // flags a selector outside the range.
        default : return new FrameRecord(recordInputStream);
        }
    }
}
