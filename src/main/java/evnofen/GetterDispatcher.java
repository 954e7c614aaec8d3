/*
 * Turns a no-argument read on one of many unrelated POI and XmlBeans objects into a Supplier,
 * picking the call by caseIndex. The target is held as Object and cast only inside get(), so a
 * target whose class does not match the case fails with ClassCastException when get() runs, not at
 * construction. Cases 0 to 7 return element counts of XML arrays, boxed as Integer, and the rest
 * return values read from POI objects such as text, ids or raw data. Case 0 counts the same choice
 * list that ChoiceAccessFunction reads and SetterDispatcher writes, but other case numbers do not
 * line up with SetterDispatcher's: connects are 2 here and 1 there.
 */
package evnofen;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.function.Supplier;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.hslf.record.CString;
import org.apache.poi.hslf.record.DocumentEncryptionAtom;
import org.apache.poi.hslf.record.ExControlAtom;
import org.apache.poi.hslf.record.ExHyperlinkAtom;
import org.apache.poi.hslf.record.ExObjListAtom;
import org.apache.poi.hslf.record.ExObjRefAtom;
import org.apache.poi.hslf.record.FontEmbeddedData;
import org.apache.poi.hslf.record.MasterTextPropAtom;
import org.apache.poi.hslf.record.OutlineTextRefAtom;
import org.apache.poi.hslf.record.PPDrawing;
import org.apache.poi.hslf.record.PPDrawingGroup;
import org.apache.poi.hslf.record.PersistPtrHolder;
import org.apache.poi.hslf.record.RoundTripHFPlaceholder12;
import org.apache.poi.hslf.record.SoundData;
import org.apache.poi.hslf.record.StyleTextProp9Atom;
import org.apache.poi.hslf.record.TextBytesAtom;
import org.apache.poi.hslf.record.TextCharsAtom;
import org.apache.poi.hslf.record.UnknownRecordPlaceholder;
import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingRowDummyRecord;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;
import org.apache.poi.hssf.record.common.FeatFormulaErr2;

public final class GetterDispatcher implements Supplier {

    /**
     * Selects the branch in get(); it is fixed at construction, so one instance always performs
     * the same read.
     */
    public final int caseIndex;
    /**
     * Object the read is made on; its runtime class must match the type cast in the selected case.
     */
    public final Object target;

    public GetterDispatcher(final Object target, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Each value is read at call time, so repeated get() calls reflect later changes to the
        // target.
        switch (caseIndex) {
            case 0:
                return ((AlternateContentDocumentImpl.AlternateContentImpl) target).sizeOfChoiceArray();
            case 1:
                return ((CellTypeImpl) target).sizeOfRefByArray();
            case 2:
                return ((ConnectsTypeImpl) target).sizeOfConnectArray();
            case 3:
                return ((PagesTypeImpl) target).sizeOfPageArray();
            case 4:
                return ((ShapesTypeImpl) target).sizeOfShapeArray();
            case 5:
                return ((StyleSheetsTypeImpl) target).sizeOfStyleSheetArray();
            case 6:
                return ((CTFormulasImpl) target).sizeOfFArray();
            case 7:
                return ((CTHandlesImpl) target).sizeOfHArray();
            case 8:
                // Returns the ClassID's string form rather than the ClassID itself.
                return ((ClassID) target).toString();
            case 9:
                return ((CString) target).getText();
            case 10:
                return ((DocumentEncryptionAtom) target).getEncryptionInfo();
            case 11:
                return ((ExControlAtom) target).getSlideId();
            case 12:
                return ((ExHyperlinkAtom) target).getNumber();
            case 13:
                return ((ExObjListAtom) target).getObjectIDSeed();
            case 14:
                return ((ExObjRefAtom) target).getExObjIdRef();
            case 15:
                return ((FontEmbeddedData) target).getFontHeader();
            case 16:
                return ((MasterTextPropAtom) target).getIndents();
            case 17:
                return ((OutlineTextRefAtom) target).getTextIndex();
            case 18:
                return ((PPDrawing) target).getEscherRecords();
            case 19:
                return ((PPDrawingGroup) target).getDggContainer();
            case 20:
                return ((PersistPtrHolder) target).getSlideLocationsLookup();
            case 21:
                return ((RoundTripHFPlaceholder12) target).getPlaceholderId();
            case 22:
                return ((SoundData) target).getData();
            case 23:
                return ((StyleTextProp9Atom) target).getAutoNumberTypes();
            case 24:
                return ((TextBytesAtom) target).getText();
            case 25:
                return ((TextCharsAtom) target).getText();
            case 26:
                // Looks up the "contents" entry of the generic-property map and invokes it; if no
                // such entry exists, the lookup yields null and the second get() throws
                // NullPointerException.
                return ((UnknownRecordPlaceholder) target).getGenericProperties().get("contents").get();
            case 27:
                return ((MissingRowDummyRecord) target).getRowNumber();
            case 28:
                return ((ColorGradientThreshold) target).getPosition();
            // Indices 29 and up, and negative ones, all land here, so a wrong index surfaces as a
            // ClassCastException on FeatFormulaErr2 rather than as a missing case.
            default:
                return ((FeatFormulaErr2) target)._getRawErrorCheckValue();
        }
    }

}
