/*
 * Wraps a cell-style xf container as a function of a position: opIndex 0 returns the existing xf
 * there, and any other value inserts a new xf at that position and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;

public final class CellStyleXfAccessor
implements Function {

	public final int opIndex;
	public final CTCellStyleXfsImpl target;

	public CellStyleXfAccessor(CTCellStyleXfsImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int i = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getXfArray(i);
			default -> this.target.insertNewXf(i);
		};
	}

}
