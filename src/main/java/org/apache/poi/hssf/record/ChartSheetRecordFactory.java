/*
 * Turns a RecordInputStream into one of 30 records, picked by the integer fixed at construction.
 * The first sixteen cases build chart-package records. Later cases build top-level records such as
 * page breaks, margins, notes and formulas. Case 16 alone does not call a constructor: it forwards
 * the stream to the record constructor that HSSFRecordTypes.ESCHER_AGGREGATE holds, so the result
 * of that case depends on that constructor.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.hssf.record.chart.AxisOptionsRecord;
import org.apache.poi.hssf.record.chart.AxisParentRecord;
import org.apache.poi.hssf.record.chart.AxisUsedRecord;
import org.apache.poi.hssf.record.chart.BeginRecord;
import org.apache.poi.hssf.record.chart.ChartTitleFormatRecord;
import org.apache.poi.hssf.record.chart.DatRecord;
import org.apache.poi.hssf.record.chart.EndRecord;
import org.apache.poi.hssf.record.chart.FontBasisRecord;
import org.apache.poi.hssf.record.chart.LinkedDataRecord;
import org.apache.poi.hssf.record.chart.NumberFormatIndexRecord;
import org.apache.poi.hssf.record.chart.PlotAreaRecord;
import org.apache.poi.hssf.record.chart.PlotGrowthRecord;
import org.apache.poi.hssf.record.chart.SeriesChartGroupIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesIndexRecord;
import org.apache.poi.hssf.record.chart.SheetPropertiesRecord;

public final class ChartSheetRecordFactory implements HSSFRecordTypes.RecordConstructor {
    /**
     * Picks the record type. The values 0 to 28 each map to one case; any other value, negatives
     * included, builds a PrintGridlinesRecord.
     */
    public final int selector;
    public ChartSheetRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        // Every call except case 16 creates a new record directly from the given stream.
        switch(selector) {
        case 0 : return new BeginRecord(recordInputStream);
        case 1 : return new EndRecord(recordInputStream);
        case 2 : return new PlotAreaRecord(recordInputStream);
        case 3 : return new AxisParentRecord(recordInputStream);
        case 4 : return new SheetPropertiesRecord(recordInputStream);
        case 5 : return new SeriesChartGroupIndexRecord(recordInputStream);
        case 6 : return new AxisUsedRecord(recordInputStream);
        // WindowProtectRecord is the one top-level record among the chart-package cases 0 to 15.
        case 7 : return new WindowProtectRecord(recordInputStream);
        case 8 : return new NumberFormatIndexRecord(recordInputStream);
        case 9 : return new ChartTitleFormatRecord(recordInputStream);
        case 10 : return new LinkedDataRecord(recordInputStream);
        case 11 : return new FontBasisRecord(recordInputStream);
        case 12 : return new AxisOptionsRecord(recordInputStream);
        case 13 : return new DatRecord(recordInputStream);
        case 14 : return new PlotGrowthRecord(recordInputStream);
        case 15 : return new SeriesIndexRecord(recordInputStream);
        // Builds an EscherAggregate through the ESCHER_AGGREGATE type's record constructor.
        case 16 : return HSSFRecordTypes.ESCHER_AGGREGATE.getRecordConstructor().apply(recordInputStream);
        case 17 : return new VerticalPageBreakRecord(recordInputStream);
        case 18 : return new HorizontalPageBreakRecord(recordInputStream);
        case 19 : return new NoteRecord(recordInputStream);
        case 20 : return new SelectionRecord(recordInputStream);
        case 21 : return new FormulaRecord(recordInputStream);
        case 22 : return new DateWindow1904Record(recordInputStream);
        case 23 : return new ExternalNameRecord(recordInputStream);
        case 24 : return new LeftMarginRecord(recordInputStream);
        case 25 : return new RightMarginRecord(recordInputStream);
        case 26 : return new TopMarginRecord(recordInputStream);
        case 27 : return new BottomMarginRecord(recordInputStream);
        case 28 : return new PrintHeadersRecord(recordInputStream);
        // The catch-all case, so no selector value raises an error here.
        default : return new PrintGridlinesRecord(recordInputStream);
        }
    }
}
