/*
 * Checks small function-like dispatchers over Apache POI and XMLBeans objects by building real
 * inputs and asserting what each one returns. A helper writes one BIFF8 record into a byte stream
 * and positions a RecordInputStream on it, so record factories are fed real record bytes. Other
 * tests cover a WMF record factory, accessors and removers on a CTMergeCells list, and commons-io
 * function chains whose numeric mode argument decides the order of their two steps.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.poi.hssf.record.FileSharingRecord;
import org.apache.poi.hssf.record.PivotRecordFactory;
import org.apache.poi.hssf.record.PrecisionRecord;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.hssf.record.h2;
import org.apache.poi.hssf.record.n0;
import org.apache.poi.hwmf.record.HwmfDraw;
import org.apache.poi.hwmf.record.HwmfFont;
import org.apache.poi.hwmf.record.WmfRecordFactory;
import org.apache.poi.hwmf.record.v_2;
import org.apache.poi.util.LittleEndianInputStream;
import org.apache.poi.util.LittleEndianOutputStream;
import org.junit.Test;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMergeCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMergeCells;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;

import app.functional.ChainedConsumer;
import app.functional.IoFunctionChain;
import app.functional.IoFunctionPair;
import app.spreadsheet.bridge.ElementRemover;
import app.spreadsheet.bridge.MergeCellAccessor;

public class PoiDispatchersTest {

    /** One BIFF8 record: sid, size, body. */
    private static RecordInputStream stream(int sid, byte[] body) throws Exception {
        // The header comes first, then the body: the sid and the body length as little-endian
        // shorts, which is how RecordInputStream reads them.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        LittleEndianOutputStream out = new LittleEndianOutputStream(bytes);
        out.writeShort(sid);
        out.writeShort(body.length);
        out.write(body);
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Reads the header, so the returned stream is positioned at the start of the body.
        in.nextRecord();
        return in;
    }

    @Test
    public void recordFactoryBuildsTheRecordItsSelectorNames() throws Exception {
        // A two-byte body of zeros yields a PrecisionRecord whose full-precision flag is off.
        PrecisionRecord record = (PrecisionRecord) new PivotRecordFactory(5).apply(stream(PrecisionRecord.sid, new byte[] {0, 0}));
        assertEquals(false, record.getFullPrecision());
    }

    @Test
    public void fieldSupplierReadsTheFieldItsSelectorNames() throws Exception {
        // The three fields get distinct values, so each read can be matched to one field.
        FileSharingRecord record = new FileSharingRecord();
        record.setReadOnly((short) 1);
        record.setPassword((short) 0x1234);
        record.setUsername("anna");
        assertEquals((short) 1, new n0(record, 0).get());
        assertEquals((short) 0x1234, new n0(record, 1).get());
        assertEquals("anna", new n0(record, 7).get());
        // Renamed private fields come through the record's generic properties, flags unwrapped.
        RowRecord row = new RowRecord(stream(RowRecord.sid, new byte[] {3, 0, 0, 0, 4, 0, 0, 1, 0, 0, 7, 0, 0, 1, 15, 0}));
        assertEquals((short) 7, new h2(row, 5).get());
        HwmfFont.WmfClipPrecision precision = new HwmfFont.WmfClipPrecision();
        precision.init(new LittleEndianInputStream(new ByteArrayInputStream(new byte[] {0x21})));
        assertEquals(0x21, new v_2(precision, 1).get());
    }

    @Test
    public void wmfFactoryBuildsANewRecordEachTime() {
        WmfRecordFactory factory = new WmfRecordFactory(10);
        Object first = factory.get();
        assertTrue(first instanceof HwmfDraw.WmfRectangle);
        // A second get returns a different instance from the first.
        assertTrue(first != factory.get());
    }

    @Test
    public void xmlBeansAccessorsInsertGetAndRemoveAtAnIndex() {
        CTMergeCellsImpl cells = (CTMergeCellsImpl) CTMergeCells.Factory.newInstance();
        // Trace: inserting at index 0 twice leaves C3:D4 at 0 and pushes A1:B2 to 1, so the read
        // with mode 0 at index 1 finds A1:B2. Removing index 0 then leaves only A1:B2.
        CTMergeCell a1 = (CTMergeCell) new MergeCellAccessor(cells, 1).apply(0);
        a1.setRef("A1:B2");
        ((CTMergeCell) new MergeCellAccessor(cells, 1).apply(0)).setRef("C3:D4");
        assertEquals("A1:B2", ((CTMergeCell) new MergeCellAccessor(cells, 0).apply(1)).getRef());
        new ElementRemover(cells, 14).accept(0);
        assertEquals(1, cells.sizeOfMergeCellArray());
        assertEquals("A1:B2", cells.getMergeCellArray(0).getRef());
    }

    @Test
    public void ioFunctionChainsRunInTheirOrder() throws Exception {
        IOFunction<Object, Object> addB = x -> x + "b";
        IOFunction<Object, Object> upper = x -> x.toString().toUpperCase();
        // Mode 0 applies the first function, then the second: a becomes A, then A+A.
        assertEquals("A+A", new IoFunctionChain(upper, x -> x + "+" + x, 0).apply("a"));
        // Mode 1 runs the second function first: ab becomes a, then A+a.
        assertEquals("A+a", new IoFunctionChain(x -> x.toString().toUpperCase() + "+" + x, x -> ((String) x).substring(0, 1), 1).apply("ab"));
        // The pair with mode 0 uppercases and then appends b, giving Ab. Mode 1 appends b first,
        // so uppercasing gives AB.
        assertEquals("Ab", new IoFunctionPair(upper, addB, 0).apply("a"));
        assertEquals("AB", new IoFunctionPair(upper, addB, 1).apply("a"));
        List<Object> seen = new ArrayList<>();
        IOConsumer<Object> record = seen::add;
        // A function before a consumer records the function's output, B. Two consumers both see c,
        // in the order given.
        new ChainedConsumer(upper, record).accept("b");
        new ChainedConsumer(record, (IOConsumer<Object>) x -> seen.add("then " + x), 0).accept("c");
        assertEquals(List.of("B", "c", "then c"), seen);
    }
}
