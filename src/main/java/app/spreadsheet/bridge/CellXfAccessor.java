/*
 * Wraps a cell xfs container as a function of a position: opIndex 0 reads the xf at that position,
 * and any other value inserts a new xf there and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;

public final class CellXfAccessor
implements Function {

	public final int opIndex;
	public final CTCellXfsImpl target;

	public CellXfAccessor(CTCellXfsImpl target, int opIndex) {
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
