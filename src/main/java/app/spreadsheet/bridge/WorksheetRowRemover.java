/*
 * Removes one child at an Integer position from a worksheet: opIndex 0 removes from the
 * conditionalFormatting elements, and any other value removes from the cols elements, whatever the
 * class name suggests.
 */
package app.spreadsheet.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetRowRemover
implements Consumer {

	public final int opIndex;
	public final CTWorksheetImpl target;

	public WorksheetRowRemover(CTWorksheetImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final void accept(Object input) {
		final int i = ((Integer) input).intValue();
		switch (this.opIndex) {
			case 0 -> this.target.removeConditionalFormatting(i);
			default -> this.target.removeCols(i);
		}
	}

}
