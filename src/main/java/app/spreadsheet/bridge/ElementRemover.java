/*
 * Adapts the remove-at-position methods of thirty spreadsheet XML container types to a
 * one-argument callback that takes the position. The constructor pairs a container with an
 * operation number. Each accept call unboxes the argument, casts the container to the type that
 * number selects and removes the child at that position. Only the switch ties numbers to container
 * types, and the numbering is separate from the one the setter bridge uses: 0 here means external
 * defined names, not the calc chain.
 */
package app.spreadsheet.bridge;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFunctionGroupsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCacheRecordsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCachesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;

/**
 * Raw Consumer: the position arrives as Object, so passing anything other than an Integer fails
 * with ClassCastException, and passing null fails with NullPointerException on unboxing.
 */
public final class ElementRemover
implements Consumer {

	/**
	 * Values 0 to 28 each select one container type; every other value, including negatives,
	 * selects the sort-state container.
	 */
	public final int opIndex;
	/**
	 * Held as the shared XMLBeans base type and cast on each call; a target that does not match
	 * opIndex is only detected when accept runs.
	 */
	public final XmlComplexContentImpl target;

	public ElementRemover(XmlComplexContentImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final void accept(Object i) {
		final int k = ((Integer) i).intValue();
		// Example: opIndex 25 with a sheet-data container and argument 0 removes its first row,
		// and later rows shift down one position, so removing several rows by ascending position
		// skips every other row unless the caller works from the end.
		switch (this.opIndex) {
			case 0 -> ((CTExternalDefinedNamesImpl) this.target).removeDefinedName(k);
			case 1 -> ((CTExternalReferencesImpl) this.target).removeExternalReference(k);
			// Cases 2 and 24 both remove a cell, but from an external row and from a worksheet row
			// respectively, so the number must match the row type passed in.
			case 2 -> ((CTExternalRowImpl) this.target).removeCell(k);
			// Cases 3 and 25 both call removeRow, on external sheet data and on worksheet sheet
			// data, so the container cast is what tells them apart.
			case 3 -> ((CTExternalSheetDataImpl) this.target).removeRow(k);
			case 4 -> ((CTExternalSheetDataSetImpl) this.target).removeSheetData(k);
			case 5 -> ((CTExternalSheetNamesImpl) this.target).removeSheetName(k);
			case 6 -> ((CTFillsImpl) this.target).removeFill(k);
			case 7 -> ((CTFontsImpl) this.target).removeFont(k);
			case 8 -> ((CTFunctionGroupsImpl) this.target).removeFunctionGroup(k);
			case 9 -> ((CTHyperlinksImpl) this.target).removeHyperlink(k);
			case 10 -> ((CTIconSetImpl) this.target).removeCfvo(k);
			case 11 -> ((CTIgnoredErrorsImpl) this.target).removeIgnoredError(k);
			case 12 -> ((CTIndexedColorsImpl) this.target).removeRgbColor(k);
			case 13 -> ((CTItemsImpl) this.target).removeItem(k);
			case 14 -> ((CTMergeCellsImpl) this.target).removeMergeCell(k);
			case 15 -> ((CTNumFmtsImpl) this.target).removeNumFmt(k);
			case 16 -> ((CTOleObjectsImpl) this.target).removeOleObject(k);
			case 17 -> ((CTPageBreakImpl) this.target).removeBrk(k);
			case 18 -> ((CTPageFieldsImpl) this.target).removePageField(k);
			case 19 -> ((CTPivotCacheRecordsImpl) this.target).removeR(k);
			case 20 -> ((CTPivotCachesImpl) this.target).removePivotCache(k);
			case 21 -> ((CTPivotFieldsImpl) this.target).removePivotField(k);
			case 22 -> ((CTProtectedRangesImpl) this.target).removeProtectedRange(k);
			case 23 -> ((CTRowFieldsImpl) this.target).removeField(k);
			case 24 -> ((CTRowImpl) this.target).removeC(k);
			case 25 -> ((CTSheetDataImpl) this.target).removeRow(k);
			case 26 -> ((CTSheetViewsImpl) this.target).removeSheetView(k);
			case 27 -> ((CTSheetsImpl) this.target).removeSheet(k);
			case 28 -> ((CTSingleXmlCellsImpl) this.target).removeSingleXmlCell(k);
			// Catch-all: an opIndex outside 0 to 28 on any container other than sort state
			// surfaces here as a ClassCastException.
			default -> ((CTSortStateImpl) this.target).removeSortCondition(k);
		}
	}

}
