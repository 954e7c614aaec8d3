/*
 * Reports a count from a worksheet, boxed to Integer: opIndex 0 gives the number of
 * conditionalFormatting elements and any other value the number of cols elements, the same
 * numbering the worksheet remover uses.
 */
package app.spreadsheet.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetSizeSupplier
implements Supplier {

	public final int opIndex;
	public final CTWorksheetImpl target;

	public WorksheetSizeSupplier(CTWorksheetImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object get() {
		return switch (this.opIndex) {
			case 0 -> this.target.sizeOfConditionalFormattingArray();
			default -> this.target.sizeOfColsArray();
		};
	}

}
