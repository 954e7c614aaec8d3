/*
 * Adapts the indexed element setters of thirty spreadsheet XML container types to one two-argument
 * callback, so generic code can replace the element at a position without knowing the container's
 * concrete class. The constructor pairs one container with an operation number. Each accept call
 * unboxes the first argument as the position, casts the container to the type that number selects
 * and the second argument to that type's element type, then calls the matching set...Array method.
 * Only the switch ties numbers to container types, so a caller must pass a number whose case
 * matches the container it supplies.
 */
package app.spreadsheet.bridge;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCalcCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCellWatch;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCfRule;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCfvo;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTComment;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTControl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCustomProperty;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCustomSheetView;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCustomWorkbookView;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataValidation;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDefinedName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDxf;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExtension;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalDefinedName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalReference;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalRow;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalSheetData;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalSheetName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFill;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFont;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTIgnoredError;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRgbColor;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTXf;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCalcChainImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCommentListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTConditionalFormattingImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTControlsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomPropertiesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomWorkbookViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataBarImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataValidationsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDxfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;

/**
 * Raw BiConsumer: both arguments arrive as Object and are cast on every call, so a type mismatch
 * only shows up when accept runs, as a ClassCastException.
 */
public final class ArraySetterBridge
implements BiConsumer {

	/**
	 * Selects the container type and setter that accept uses; 0 to 28 each name one pairing, and
	 * every other value, including negatives and anything from 29 up, falls to the indexed-colors
	 * setter.
	 */
	public final int opIndex;
	/**
	 * Held as the common XMLBeans base type and cast on each call, which lets one class serve
	 * every container type in the switch.
	 */
	public final XmlComplexContentImpl target;

	/**
	 * Nothing is checked here: a target whose type does not match opIndex is accepted and only
	 * fails later, inside accept.
	 */
	public ArraySetterBridge(XmlComplexContentImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final void accept(Object i, Object v) {
		// The position must arrive as an Integer: null throws NullPointerException on unboxing and
		// any other type throws ClassCastException, in both cases before any setter runs.
		final int idx = ((Integer) i).intValue();
		// Example: opIndex 5 with a cols container and arguments (2, col) replaces the third col
		// element, while the same call with opIndex 6 fails at the cast to the comment-list type.
		// Each setter replaces an element that already exists at that position rather than
		// appending one.
		switch (this.opIndex) {
			case 0 -> ((CTCalcChainImpl) this.target).setCArray (idx, (CTCalcCell) v);
			case 1 -> ((CTCellStyleXfsImpl) this.target).setXfArray (idx, (CTXf) v);
			case 2 -> ((CTCellWatchesImpl) this.target).setCellWatchArray (idx, (CTCellWatch) v);
			// Cases 1 and 3 take the same xf element type on different containers, so swapping
			// their numbers still compiles but fails at the container cast.
			case 3 -> ((CTCellXfsImpl) this.target).setXfArray (idx, (CTXf) v);
			case 4 -> ((CTColFieldsImpl) this.target).setFieldArray(idx, (CTField) v);
			case 5 -> ((CTColsImpl) this.target).setColArray(idx, (CTCol) v);
			case 6 -> ((CTCommentListImpl) this.target).setCommentArray(idx, (CTComment) v);
			case 7 -> ((CTConditionalFormattingImpl) this.target).setCfRuleArray(idx, (CTCfRule) v);
			case 8 -> ((CTControlsImpl) this.target).setControlArray(idx, (CTControl) v);
			case 9 -> ((CTCustomPropertiesImpl) this.target).setCustomPrArray(idx, (CTCustomProperty) v);
			case 10 -> ((CTCustomSheetViewsImpl) this.target).setCustomSheetViewArray (idx, (CTCustomSheetView) v);
			case 11 -> ((CTCustomWorkbookViewsImpl) this.target).setCustomWorkbookViewArray (idx, (CTCustomWorkbookView) v);
			// Cases 12 and 27 both write cfvo elements, one into a data bar and one into an icon
			// set; the number has to match whichever of the two the target is.
			case 12 -> ((CTDataBarImpl) this.target).setCfvoArray(idx, (CTCfvo) v);
			case 13 -> ((CTDataFieldsImpl) this.target).setDataFieldArray(idx, (CTDataField) v);
			case 14 -> ((CTDataValidationsImpl) this.target).setDataValidationArray(idx, (CTDataValidation) v);
			case 15 -> ((CTDefinedNamesImpl) this.target).setDefinedNameArray(idx, (CTDefinedName) v);
			case 16 -> ((CTDxfsImpl) this.target).setDxfArray(idx, (CTDxf) v);
			case 17 -> ((CTExtensionListImpl) this.target).setExtArray(idx, (CTExtension) v);
			// Same setter name as case 15, but on the external defined-names container and with
			// the external defined-name element type, so the two cases are not interchangeable.
			case 18 -> ((CTExternalDefinedNamesImpl) this.target).setDefinedNameArray(idx, (CTExternalDefinedName) v);
			case 19 -> ((CTExternalReferencesImpl) this.target).setExternalReferenceArray(idx, (CTExternalReference) v);
			case 20 -> ((CTExternalRowImpl) this.target).setCellArray(idx, (CTExternalCell) v);
			case 21 -> ((CTExternalSheetDataImpl) this.target).setRowArray(idx, (CTExternalRow) v);
			case 22 -> ((CTExternalSheetDataSetImpl) this.target).setSheetDataArray(idx, (CTExternalSheetData) v);
			case 23 -> ((CTExternalSheetNamesImpl) this.target).setSheetNameArray(idx, (CTExternalSheetName) v);
			case 24 -> ((CTFillsImpl) this.target).setFillArray(idx, (CTFill) v);
			case 25 -> ((CTFontsImpl) this.target).setFontArray(idx, (CTFont) v);
			case 26 -> ((CTHyperlinksImpl) this.target).setHyperlinkArray(idx, (CTHyperlink) v);
			case 27 -> ((CTIconSetImpl) this.target).setCfvoArray(idx, (CTCfvo) v);
			case 28 -> ((CTIgnoredErrorsImpl) this.target).setIgnoredErrorArray(idx, (CTIgnoredError) v);
			// Catch-all branch: an opIndex outside 0 to 28 on any container other than indexed
			// colors surfaces here as a ClassCastException rather than being rejected earlier.
			default -> ((CTIndexedColorsImpl) this.target).setRgbColorArray(idx, (CTRgbColor) v);
		}
	}

}
