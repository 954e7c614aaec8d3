/*
 * Removes the item at an Integer index from one of many list-like elements across the presentation
 * and spreadsheet schemas. The target is held as the shared base type and cast to the concrete
 * class chosen by the mode on each call, so one class serves every list kind instead of one
 * remover per type. Modes 0 to 6 address presentation lists, 7 onward spreadsheet ones.
 */
package app.ooxml.lists;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCustomerDataListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTEmbeddedFontListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideIdListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideMasterIdListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTLTimeConditionListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAutoFilterImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBookViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBordersImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCalcChainImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColsImpl;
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

/**
 * Instances are built with a target and the mode that matches its runtime class; the pair is never
 * checked together until accept runs.
 */
public final class ListItemRemover implements Consumer
{
	public final int mode;
	/**
	 * Declared as the common base class so that any of the listed list types can be stored; the
	 * concrete type is only recovered by the casts in accept.
	 */
	public final XmlComplexContentImpl target;
	
	/**
	 * A mode that does not fit the target is accepted here and only shows up as a
	 * ClassCastException on the first accept call.
	 */
	public ListItemRemover(final XmlComplexContentImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void accept(final Object arg)
	{
		// Each branch casts first, so a mismatched target fails before any index is read; the
		// argument must then be a non-null Integer, and removing shifts later items of the same
		// list down one index.
		switch (this.mode)
		{
			// The simple name CTCommentListImpl here is the presentation class from the imports;
			// the spreadsheet class with the same simple name is written out in full in mode 18.
			case 0: ((CTCommentListImpl)this.target).removeCm(((Integer)arg).intValue()); break;
			case 1: ((CTCustomerDataListImpl)this.target).removeCustData(((Integer)arg).intValue()); break;
			case 2: ((CTEmbeddedFontListImpl)this.target).removeEmbeddedFont(((Integer)arg).intValue()); break;
			// Mode 3 expects the presentation extension list; a spreadsheet extension list needs a
			// mode that falls to the default branch instead, and the two are not interchangeable
			// because the casts name different classes.
			case 3: ((CTExtensionListImpl)this.target).removeExt(((Integer)arg).intValue()); break;
			case 4: ((CTSlideIdListImpl)this.target).removeSldId(((Integer)arg).intValue()); break;
			case 5: ((CTSlideMasterIdListImpl)this.target).removeSldMasterId(((Integer)arg).intValue()); break;
			case 6: ((CTTLTimeConditionListImpl)this.target).removeCond(((Integer)arg).intValue()); break;
				
			// From here on the targets are spreadsheet elements; some are not lists themselves but
			// hold a repeated child, for example an auto filter's filter columns or a cache
			// field's mpMap entries.
			case 7: ((CTAutoFilterImpl)this.target).removeFilterColumn(((Integer)arg).intValue()); break;
			case 8: ((CTBookViewsImpl)this.target).removeWorkbookView(((Integer)arg).intValue()); break;
			case 9: ((CTBordersImpl)this.target).removeBorder(((Integer)arg).intValue()); break;
			case 10: ((CTCacheFieldImpl)this.target).removeMpMap(((Integer)arg).intValue()); break;
			case 11: ((CTCacheFieldsImpl)this.target).removeCacheField(((Integer)arg).intValue()); break;
			case 12: ((CTCalcChainImpl)this.target).removeC(((Integer)arg).intValue()); break;
			// Cell style formats and cell formats both remove an xf child, yet they need separate
			// modes 13 and 15 because the cast must match the concrete class of the target.
			case 13: ((CTCellStyleXfsImpl)this.target).removeXf(((Integer)arg).intValue()); break;
			case 14: ((CTCellWatchesImpl)this.target).removeCellWatch(((Integer)arg).intValue()); break;
			case 15: ((CTCellXfsImpl)this.target).removeXf(((Integer)arg).intValue()); break;
			case 16: ((CTColFieldsImpl)this.target).removeField(((Integer)arg).intValue()); break;
			case 17: ((CTColsImpl)this.target).removeCol(((Integer)arg).intValue()); break;
			// Fully qualified to reach the spreadsheet comment list rather than the imported
			// presentation one.
			case 18: ((org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCommentListImpl)this.target).removeComment(((Integer)arg).intValue()); break;
			case 19: ((CTConditionalFormattingImpl)this.target).removeCfRule(((Integer)arg).intValue()); break;
			case 20: ((CTControlsImpl)this.target).removeControl(((Integer)arg).intValue()); break;
			case 21: ((CTCustomPropertiesImpl)this.target).removeCustomPr(((Integer)arg).intValue()); break;
			case 22: ((CTCustomSheetViewsImpl)this.target).removeCustomSheetView(((Integer)arg).intValue()); break;
			case 23: ((CTCustomWorkbookViewsImpl)this.target).removeCustomWorkbookView(((Integer)arg).intValue()); break;
			// Removes one cfvo entry from a data bar rule's value list.
			case 24: ((CTDataBarImpl)this.target).removeCfvo(((Integer)arg).intValue()); break;
			case 25: ((CTDataFieldsImpl)this.target).removeDataField(((Integer)arg).intValue()); break;
			case 26: ((CTDataValidationsImpl)this.target).removeDataValidation(((Integer)arg).intValue()); break;
			case 27: ((CTDefinedNamesImpl)this.target).removeDefinedName(((Integer)arg).intValue()); break;
			case 28: ((CTDxfsImpl)this.target).removeDxf(((Integer)arg).intValue()); break;
			// Mode 29 and every unlisted value, negatives included, land here and cast the target
			// to the spreadsheet extension list, so a wrong mode on another target ends in a
			// ClassCastException from this branch.
			default: ((org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl)this.target).removeExt(((Integer)arg).intValue()); break;
		}
	}
}
