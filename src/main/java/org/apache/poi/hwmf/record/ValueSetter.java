/*
 * Applies one two-argument operation chosen by the kind given at construction, taking both
 * arguments as plain Objects and casting them to whatever that kind needs. Kinds 0 to 15 pass two
 * int arrays to a static method of HwmfBinaryRasterOp, and kind 16 passes two ByteBuffers to
 * FileBackedDataSource. The remaining kinds store the second argument into the first, an
 * XmlObjectBase, through a typed setter. Nothing is returned.
 */
package org.apache.poi.hwmf.record;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.function.BiConsumer;

import javax.xml.namespace.QName;

import org.apache.poi.poifs.nio.FileBackedDataSource;
import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

public final class ValueSetter implements BiConsumer<Object,Object> {
    public final int kind;

    /**
     * The kind is not range-checked; any value outside 0 to 28, negatives included, lands on the
     * setObjectValue default.
     */
    public ValueSetter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object arg0, Object arg1) {
        // Each cast is checked at run time, so arguments of the wrong type for the kind throw
        // ClassCastException before the target method runs.
        switch (this.kind) {
            case 0: HwmfBinaryRasterOp.j((int[]) arg0, (int[]) arg1); break;
            case 1: HwmfBinaryRasterOp.f((int[]) arg0, (int[]) arg1); break;
            case 2: HwmfBinaryRasterOp.n((int[]) arg0, (int[]) arg1); break;
            case 3: HwmfBinaryRasterOp.e((int[]) arg0, (int[]) arg1); break;
            case 4: HwmfBinaryRasterOp.g((int[]) arg0, (int[]) arg1); break;
            case 5: HwmfBinaryRasterOp.a((int[]) arg0, (int[]) arg1); break;
            case 6: HwmfBinaryRasterOp.p((int[]) arg0, (int[]) arg1); break;
            case 7: HwmfBinaryRasterOp.i((int[]) arg0, (int[]) arg1); break;
            case 8: HwmfBinaryRasterOp.m((int[]) arg0, (int[]) arg1); break;
            case 9: HwmfBinaryRasterOp.c((int[]) arg0, (int[]) arg1); break;
            case 10: HwmfBinaryRasterOp.d((int[]) arg0, (int[]) arg1); break;
            case 11: HwmfBinaryRasterOp.h((int[]) arg0, (int[]) arg1); break;
            case 12: HwmfBinaryRasterOp.o((int[]) arg0, (int[]) arg1); break;
            case 13: HwmfBinaryRasterOp.l((int[]) arg0, (int[]) arg1); break;
            case 14: HwmfBinaryRasterOp.b((int[]) arg0, (int[]) arg1); break;
            case 15: HwmfBinaryRasterOp.k((int[]) arg0, (int[]) arg1); break;
            case 16: FileBackedDataSource.a((ByteBuffer) arg0, (ByteBuffer) arg1); break;
            // From here on the first argument is always the XmlObjectBase receiving the value and
            // the second is the value. Kinds 19 and 21, 22 and 25, 23 and 26, and 27 and the
            // default make identical calls.
            case 17: ((XmlObjectBase) arg0).setListValue((List<?>) arg1); break;
            case 18: ((XmlObjectBase) arg0).setEnumValue((StringEnumAbstractBase) arg1); break;
            case 19: ((XmlObjectBase) arg0).setGDurationValue((GDuration) arg1); break;
            case 20: ((XmlObjectBase) arg0).setByteArrayValue((byte[]) arg1); break;
            case 21: ((XmlObjectBase) arg0).setGDurationValue((GDuration) arg1); break;
            case 22: ((XmlObjectBase) arg0).setBigIntegerValue((BigInteger) arg1); break;
            case 23: ((XmlObjectBase) arg0).setGDateValue((GDate) arg1); break;
            case 24: ((XmlObjectBase) arg0).setStringValue((String) arg1); break;
            case 25: ((XmlObjectBase) arg0).setBigIntegerValue((BigInteger) arg1); break;
            case 26: ((XmlObjectBase) arg0).setGDateValue((GDate) arg1); break;
            case 27: ((XmlObjectBase) arg0).setObjectValue(arg1); break;
            case 28: ((XmlObjectBase) arg0).setQNameValue((QName) arg1); break;
            default: ((XmlObjectBase) arg0).setObjectValue(arg1); break;
        }
    }
}
