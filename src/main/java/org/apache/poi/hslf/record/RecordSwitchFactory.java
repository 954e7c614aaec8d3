/*
 * Bundles several small factories and callbacks behind one int, so that a single class can stand
 * in for HSLF record construction, XSLF and XDGF part creation, XML reparsing, an HTTP connection
 * handler and a shape filter. Each method switches on kind on its own and has its own default.
 * handle and accept ignore kind entirely and always delegate to the same static method. Since kind
 * is final and nothing else is stored, an instance behaves the same on every call.
 */
package org.apache.poi.hslf.record;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.xml.stream.XMLStreamReader;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.poifs.crypt.dsig.services.TimeStampSimpleHttpClient;
import org.apache.poi.xdgf.usermodel.XDGFMasterContents;
import org.apache.poi.xdgf.usermodel.XDGFMasters;
import org.apache.poi.xdgf.usermodel.XDGFPageContents;
import org.apache.poi.xdgf.usermodel.XDGFPages;
import org.apache.poi.xdgf.usermodel.XDGFShape;
import org.apache.poi.xdgf.usermodel.shape.ShapeVisitor;
import org.apache.poi.xdgf.usermodel.shape.ShapeVisitorAcceptor;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.model.TextBodyPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFCommentAuthors;
import org.apache.poi.xslf.usermodel.XSLFNotes;
import org.apache.poi.xslf.usermodel.XSLFObjectShape;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

public final class RecordSwitchFactory
implements RecordTypes.RecordConstructor, TimeStampSimpleHttpClient.MethodHandler,
        POIXMLRelation.PackagePartConstructor, ShapeVisitorAcceptor, XSLFShape.ReparseFactory,
        POIXMLRelation.NoArgConstructor {
    public final int kind;

    /**
     * Builds the record for the byte range that begins at start and spans length bytes. Kinds 5
     * and 6 map to the same class, as do 8 and 9, and any kind outside 0 to 15 gives a MainMaster.
     */
    @Override
    public Record apply(byte[] source, int start, int length) {
        switch(kind) {
            case  0: return new ExMCIMovie(source, start, length);
            case  1: return new ExOleObjStg(source, start, length);
            case  2: return new Notes(source, start, length);
            case  3: return new AnimationInfo(source, start, length);
            case  4: return new AnimationInfoAtom(source, start, length);
            case  5: return new DummyPositionSensitiveRecordWithChildren(source, start, length);
            case  6: return new DummyPositionSensitiveRecordWithChildren(source, start, length);
            case  7: return new BinaryTagDataBlob(source, start, length);
            case  8: return new PersistPtrHolder(source, start, length);
            case  9: return new PersistPtrHolder(source, start, length);
            case 10: return new Comment2000(source, start, length);
            case 11: return new Comment2000Atom(source, start, length);
            case 12: return new DocumentEncryptionAtom(source, start, length);
            case 13: return new NotesAtom(source, start, length);
            case 14: return new Environment(source, start, length);
            case 15: return new SlidePersistAtom(source, start, length);
            default:  return new MainMaster(source, start, length);
        }
    }

    /**
     * Only kind 27 yields an XSLFNotes. Every other kind, including those that the other methods
     * use, produces an empty XSLFCommentAuthors.
     */
    @Override
    public POIXMLDocumentPart init() {
        switch(kind) {
            case 27: return new XSLFNotes();
            default: return new XSLFCommentAuthors();
        }
    }

    /**
     * Kinds 18 to 21 build the XDGF master and page parts from the given package part, and
     * anything else wraps it as XSLFCommentAuthors. Read failures propagate as IOException or
     * XmlException.
     */
    @Override
    public POIXMLDocumentPart init(PackagePart part) throws IOException, XmlException {
        switch(kind) {
            case 18: return new XDGFMasters(part);
            case 19: return new XDGFMasterContents(part);
            case 20: return new XDGFPages(part);
            case 21: return new XDGFPageContents(part);
            default: return new XSLFCommentAuthors (part);
        }
    }

    /**
     * Chooses the static parser applied to the reader: 23 and 24 use the paragraph and text-body
     * fetchers, 25 the object-shape one, and any other kind the picture-shape one.
     */
    @Override
    public XmlObject parse(XMLStreamReader xmlReader) throws XmlException {
        switch(kind) {
            case 23: return ParagraphPropertyFetcher.parse(xmlReader);
            case 24: return TextBodyPropertyFetcher.a(xmlReader);
            case 25: return XSLFObjectShape.a(xmlReader);
            default: return XSLFPictureShape.a(xmlReader);
        }
    }

    /**
     * kind plays no part here; the connection goes straight to a static helper.
     */
    @Override
    public void handle(HttpURLConnection con) {
        TimeStampSimpleHttpClient.b(con);
    }

    /**
     * The result comes directly from a static helper applied to the shape, whatever value kind
     * holds.
     */
    @Override
    public boolean accept(XDGFShape shape) {
        return ShapeVisitor.a(shape);
    }
    
    /**
     * @param kind selects the branch taken by each of the implemented methods
     */
    public RecordSwitchFactory(int kind) {
        this.kind = kind;
    }

}
