/*
 * Wraps a cell-watches container as a function of an Integer position: opIndex 0 returns the cell
 * watch already there, and any other value inserts a new one there and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;

public final class CellWatchAccessor
implements Function {

	public final int opIndex;
	public final CTCellWatchesImpl target;

	public CellWatchAccessor(CTCellWatchesImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int k = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getCellWatchArray(k);
			default -> this.target.insertNewCellWatch(k);
		};
	}

}
