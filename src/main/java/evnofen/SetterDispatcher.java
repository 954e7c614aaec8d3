/*
 * Turns a two-argument write on one of many unrelated XML-bean, POI text-property and JDK objects
 * into a BiConsumer, picking the call by caseIndex. In most cases the first argument is an Integer
 * position and the second is the element stored there, through a generated set...Array(int,
 * element) method. Cases 8, 9 and 10 instead add a text property, a string attribute or an HTTP
 * request header. The target and both arguments are cast only inside accept(), so mismatched types
 * surface as ClassCastException when the consumer runs. Case 0 writes the same choice list that
 * ChoiceAccessFunction reads and GetterDispatcher counts in its own case 0.
 */
package evnofen;

import com.microsoft.schemas.compatibility.AlternateContentDocument;
import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.ConnectType;
import com.microsoft.schemas.office.visio.x2012.main.MasterType;
import com.microsoft.schemas.office.visio.x2012.main.PageType;
import com.microsoft.schemas.office.visio.x2012.main.ShapeSheetType;
import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.CTF;
import com.microsoft.schemas.vml.CTH;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.awt.font.TextAttribute;
import java.net.HttpURLConnection;
import java.text.AttributedString;
import java.util.function.BiConsumer;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.xmlbeans.impl.xb.ltgfmt.FileDesc;
import org.apache.xmlbeans.impl.xb.ltgfmt.TestCase;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.Extensionconfig;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.DownloadedSchemaEntry;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.etsi.uri.x01903.v13.DataObjectFormatType;
import org.etsi.uri.x01903.v13.impl.SignedDataObjectPropertiesTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTLegendEntry;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTNumVal;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTStrVal;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTUnsignedInt;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTCustSplitImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTDoughnutChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLegendImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTNumDataImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPie3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPieChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPieSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTRadarSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTStrDataImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.CTConnectionSite;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTConnectionSiteListImpl;

public final class SetterDispatcher implements BiConsumer {

    /**
     * Selects the branch in accept(); case numbers are local to this class and differ from
     * GetterDispatcher's beyond 0.
     */
    public final int caseIndex;
    /**
     * Receiver of every write; it is held as Object so that one class can serve all cases.
     */
    public final Object target;

    public SetterDispatcher(final Object target, final int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void accept(final Object i, final Object newElement) {
        // Casting i with (int) unboxes an Integer, so a null i throws NullPointerException and any
        // other boxed type throws ClassCastException.
        switch (caseIndex) {
            // Generated array setters like this replace the element at a position that already
            // exists and do not grow the list, so i must be below the current size;
            // GetterDispatcher case 0 reports that size for choices.
            case 0:
                ((AlternateContentDocumentImpl.AlternateContentImpl) target).setChoiceArray((int) i,
                        (AlternateContentDocument.AlternateContent.Choice) newElement);
                return;
            case 1:
                ((ConnectsTypeImpl) target).setConnectArray((int) i, (ConnectType) newElement);
                return;
            case 2:
                ((MastersTypeImpl) target).setMasterArray((int) i, (MasterType) newElement);
                return;
            case 3:
                ((PagesTypeImpl) target).setPageArray((int) i, (PageType) newElement);
                return;
            case 4:
                ((ShapesTypeImpl) target).setShapeArray((int) i, (ShapeSheetType) newElement);
                return;
            case 5:
                ((StyleSheetsTypeImpl) target).setStyleSheetArray((int) i, (StyleSheetType) newElement);
                return;
            case 6:
                ((CTFormulasImpl) target).setFArray((int) i, (CTF) newElement);
                return;
            case 7:
                ((CTHandlesImpl) target).setHArray((int) i, (CTH) newElement);
                return;
            // The index argument is ignored here; the collection receives newElement.copy()
            // instead of the passed object.
            case 8:
                ((TextPropCollection) target).addProp(((TextProp) newElement).copy());
                return;
            // Here i is the attribute key, not a position; this overload applies the value to the
            // whole text, and the JDK rejects it with IllegalArgumentException when the string is
            // empty.
            case 9:
                ((AttributedString) target).addAttribute((TextAttribute) i, newElement);
                return;
            // Here i is the header name and newElement its value; setting the same name again
            // overwrites the earlier value, and the JDK throws IllegalStateException once the
            // connection is open.
            case 10:
                ((HttpURLConnection) target).setRequestProperty((String) i, (String) newElement);
                return;
            // Cases 11 to 16 write into XmlBeans' own generated schema types, using the same
            // position-and-element pattern as the Visio and VML cases above.
            case 11:
                ((TestCaseImpl.FilesImpl) target).setFileArray(((int) i), (FileDesc) newElement);
                return;
            case 12:
                ((TestsDocumentImpl.TestsImpl) target).setTestArray((int) i, (TestCase) newElement);
                return;
            case 13:
                ((ExtensionconfigImpl) target).setInterfaceArray((int) i, (Extensionconfig.Interface) newElement);
                return;
            case 14:
                ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).setEntryArray((int) i,
                        (DownloadedSchemaEntry) newElement);
                return;
            case 15:
                ((KeybaseImpl) target).setFieldArray((int) i, (FieldDocument.Field) newElement);
                return;
            case 16:
                ((UnionDocumentImpl.UnionImpl) target).setSimpleTypeArray((int) i, (LocalSimpleType) newElement);
                return;
            case 17:
                // array-item setter for the data object format element
                ((SignedDataObjectPropertiesTypeImpl) target).setDataObjectFormatArray((int) i, (DataObjectFormatType) newElement);
                return;
            // Cases 18, 22, 26 and 27 all call setDPtArray with a CTDPt element and differ only in
            // whether the series cast is bar, line, pie or radar.
            case 18:
                ((CTBarSerImpl) target).setDPtArray((int) i, (CTDPt) newElement);
                return;
            case 19:
                ((CTCustSplitImpl) target).setSecondPiePtArray((int) i, (CTUnsignedInt) newElement);
                return;
            // Cases 20, 24 and 25 all store a CTPieSer and differ only in whether the target is a
            // doughnut, 3-D pie or pie chart.
            case 20:
                ((CTDoughnutChartImpl) target).setSerArray((int) i, (CTPieSer) newElement);
                return;
            case 21:
                ((CTLegendImpl) target).setLegendEntryArray((int) i, (CTLegendEntry) newElement);
                return;
            case 22:
                ((CTLineSerImpl) target).setDPtArray((int) i, (CTDPt) newElement);
                return;
            // Cases 23 and 28 both set chart data points: numeric values here and string values in
            // case 28.
            case 23:
                ((CTNumDataImpl) target).setPtArray((int) i, (CTNumVal) newElement);
                return;
            case 24:
                ((CTPie3DChartImpl) target).setSerArray((int) i, (CTPieSer) newElement);
                return;
            case 25:
                ((CTPieChartImpl) target).setSerArray((int) i, (CTPieSer) newElement);
                return;
            case 26:
                ((CTPieSerImpl) target).setDPtArray((int) i, (CTDPt) newElement);
                return;
            case 27:
                ((CTRadarSerImpl) target).setDPtArray((int) i, (CTDPt) newElement);
                return;
            case 28:
                ((CTStrDataImpl) target).setPtArray((int) i, (CTStrVal) newElement);
                return;
            // Case 29 and every other unmatched index, negative ones included, write a connection
            // site, so an out-of-range caseIndex fails as a ClassCastException unless the target
            // is a CTConnectionSiteListImpl.
            default:
                ((CTConnectionSiteListImpl) target).setCxnArray((int) i, (CTConnectionSite) newElement);
                return;
        }
    }

}
