/*
 * Builds one of 30 record types from a RecordInputStream, the type being fixed by the integer
 * given at construction, so one class can stand in as the RecordConstructor for each of those
 * types. Each apply call hands the stream to the chosen record's constructor and returns the new
 * object. No state is shared between instances.
 */
package org.apache.poi.hssf.record;

public final class BiffRecordFactory implements HSSFRecordTypes.RecordConstructor {
    /**
     * Picks the record type. The values 0 to 28 each name one type; any other int, such as 29 or
     * -1, builds a HideObjRecord.
     */
    public final int selector;
    public BiffRecordFactory(int selector) {
        this.selector = selector;
    }
    @Override
    public final Record apply(RecordInputStream recordInputStream) {
        // Nothing is cached, so each apply call returns a newly created record, even for the same
        // stream.
        switch(selector) {
        case 0 : return new FilePassRecord(recordInputStream);
        case 1 : return new FontRecord(recordInputStream);
        case 2 : return new EOFRecord(recordInputStream);
        case 3 : return new ContinueRecord(recordInputStream);
        case 4 : return new WindowOneRecord(recordInputStream);
        case 5 : return new BackupRecord(recordInputStream);
        case 6 : return new PaneRecord(recordInputStream);
        case 7 : return new CodepageRecord(recordInputStream);
        case 8 : return new DConRefRecord(recordInputStream);
        case 9 : return new DefaultColWidthRecord(recordInputStream);
        case 10 : return new CRNCountRecord(recordInputStream);
        case 11 : return new CRNRecord(recordInputStream);
        case 12 : return new WriteAccessRecord(recordInputStream);
        case 13 : return new CalcCountRecord(recordInputStream);
        case 14 : return new FileSharingRecord(recordInputStream);
        case 15 : return new ObjRecord(recordInputStream);
        case 16 : return new UncalcedRecord(recordInputStream);
        case 17 : return new SaveRecalcRecord(recordInputStream);
        case 18 : return new ObjectProtectRecord(recordInputStream);
        case 19 : return new ColumnInfoRecord(recordInputStream);
        case 20 : return new GutsRecord(recordInputStream);
        case 21 : return new WSBoolRecord(recordInputStream);
        case 22 : return new GridsetRecord(recordInputStream);
        case 23 : return new HCenterRecord(recordInputStream);
        case 24 : return new CalcModeRecord(recordInputStream);
        case 25 : return new VCenterRecord(recordInputStream);
        case 26 : return new BoundSheetRecord(recordInputStream);
        case 27 : return new WriteProtectRecord(recordInputStream);
        case 28 : return new CountryRecord(recordInputStream);
        // This is the catch-all case, so an out-of-range selector raises no error here and yields
        // a HideObjRecord.
        default : return new HideObjRecord(recordInputStream);
        }
    }
}
