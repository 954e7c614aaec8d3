/*
 * Builds HSLF records or XSLF document parts, or runs a paragraph-property lookup, with the branch
 * in each case chosen by one int fixed at construction. The class serves four factory interfaces
 * at once, so one instance answers apply, both init overloads and fetch. Each method switches on
 * kind on its own and falls back to its own default for any value it does not list. The numbering
 * is not shared across methods: kind 12 yields an ExEmbed from apply, an XSLFTableStyles from
 * init(), an XSLFComments from init(part) and the default call from fetch. Nothing besides kind is
 * stored, so calls may come in any order.
 */
package org.apache.poi.hslf.record;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFComments;
import org.apache.poi.xslf.usermodel.XSLFFontData;
import org.apache.poi.xslf.usermodel.XSLFNotesMaster;
import org.apache.poi.xslf.usermodel.XSLFObjectData;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTableStyles;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

public final class PartFactory
implements RecordTypes.RecordConstructor, POIXMLRelation.PackagePartConstructor,
        POIXMLRelation.NoArgConstructor, ParagraphPropertyFetcher.ParaPropFetcher {
    /**
     * Final and set only in the constructor, so every call on an instance takes the same branches.
     * A kind that a method does not list gets that method's default rather than an error.
     */
    public final int kind;

    /**
     * Wraps the byte range that begins at start and spans length bytes in the record class chosen
     * by kind. Cases 0 to 28 each name one class, and every other value, negatives included,
     * produces an ExAviMovie, so a wrong kind is not rejected here but yields a record of another
     * type.
     */
    @Override
    public Record apply(byte[] source, int start, int length) {
        switch(kind) {
            case  0: return new MasterTextPropAtom    (source, start, length);
            case  1: return new TxMasterStyleAtom     (source, start, length);
            case  2: return new TextRulerAtom         (source, start, length);
            case  3: return new TextBytesAtom         (source, start, length);
            case  4: return new TextSpecInfoAtom      (source, start, length);
            case  5: return new StyleTextProp9Atom    (source, start, length);
            case  6: return new FontEntityAtom        (source, start, length);
            case  7: return new FontEmbeddedData      (source, start, length);
            case  8: return new CString               (source, start, length);
            case  9: return new ExOleObjAtom          (source, start, length);
            case 10: return new Slide                 (source, start, length);
            case 11: return new DummyPositionSensitiveRecordWithChildren (source, start, length);
            case 12: return new ExEmbed               (source, start, length);
            case 13: return new ExEmbedAtom           (source, start, length);
            case 14: return new ExHyperlinkAtom       (source, start, length);
            case 15: return new ExHyperlink           (source, start, length);
            case 16: return new HeadersFootersContainer(source, start, length);
            case 17: return new HeadersFootersAtom    (source, start, length);
            case 18: return new TxInteractiveInfoAtom (source, start, length);
            case 19: return new ExControl             (source, start, length);
            case 20: return new SlideListWithText     (source, start, length);
            case 21: return new SlideAtom             (source, start, length);
            case 22: return new InteractiveInfo       (source, start, length);
            case 23: return new InteractiveInfoAtom   (source, start, length);
            case 24: return new UserEditAtom          (source, start, length);
            case 25: return new DateTimeMCAtom        (source, start, length);
            case 26: return new ExControlAtom         (source, start, length);
            case 27: return new ExMediaAtom           (source, start, length);
            case 28: return new ExVideoContainer      (source, start, length);
            default: return new ExAviMovie            (source, start, length);
        }
    }

    /**
     * Creates a new part with no package part behind it. The picture-data kinds are the odd ones
     * from 1 to 9 and all share one class. Kinds 12, 14, 16 and 19 get their own classes, and any
     * other kind gives XSLFComments.
     */
    @Override
    public POIXMLDocumentPart init() {
        switch(kind) {
            case  1: return new XSLFPictureData();
            case  3: return new XSLFPictureData();
            case  5: return new XSLFPictureData();
            case  7: return new XSLFPictureData();
            case  9: return new XSLFPictureData();
            case 12: return new XSLFTableStyles();
            case 14: return new XSLFObjectData();
            case 16: return new XSLFFontData();
            case 19: return new XSLFNotesMaster();
            default: return new XSLFComments();
        }
    }

    /**
     * Counterpart of init() that wraps an existing package part. Here the picture-data kinds are
     * the even ones from 2 to 10, interleaved with those of init(). Any unlisted kind, such as 1,
     * gives XSLFComments, and exceptions from reading the part pass straight through.
     */
    @Override
    public POIXMLDocumentPart init(PackagePart part) throws IOException, XmlException {
        switch(kind) {
            case  0: return new XSLFSlide (part);
            case  2: return new XSLFPictureData(part);
            case  4: return new XSLFPictureData(part);
            case  6: return new XSLFPictureData(part);
            case  8: return new XSLFPictureData(part);
            case 10: return new XSLFPictureData(part);
            case 11: return new XSLFSlideLayout (part);
            case 13: return new XSLFTableStyles (part);
            case 15: return new XSLFObjectData(part);
            case 17: return new XSLFFontData(part);
            case 18: return new XSLFSlideMaster (part);
            case 20: return new XSLFNotesMaster (part);
            default: return new XSLFComments(part);
        }
    }
    
    /**
     * @param kind selects the branch taken by each of the implemented methods
     */
    public PartFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Forwards props and phKey unchanged to one static XSLFTextParagraph method chosen by kind and
     * returns nothing itself. Kinds 23 to 28 each map to their own method, and anything else goes
     * to f.
     */
    @Override
    public void fetch(CTTextParagraphProperties props, Consumer phKey) {
        switch(kind) {
            // Each case ends in break, since without it a kind would also run every call below it,
            // down to the default.
            case 23: XSLFTextParagraph.E(props, phKey);
                break;
            case 24: XSLFTextParagraph.A(props, phKey);
                break;
            case 25: XSLFTextParagraph.C(props, phKey);
                break;
            case 26: XSLFTextParagraph.l(props, phKey);
                break;
            case 27: XSLFTextParagraph.b(props, phKey);
                break;
            case 28: XSLFTextParagraph.c(props, phKey);
                break;
            default: XSLFTextParagraph.f(props, phKey);
                break;
        }
    }
}
