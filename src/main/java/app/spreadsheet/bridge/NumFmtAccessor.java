/*
 * Wraps a number-formats container as a function of a position: opIndex 0 returns the numFmt at
 * that position, and any other value inserts a new numFmt there and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;

public final class NumFmtAccessor
implements Function {

	public final int opIndex;
	public final CTNumFmtsImpl target;

	public NumFmtAccessor(CTNumFmtsImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int i = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getNumFmtArray(i);
			default -> this.target.insertNewNumFmt(i);
		};
	}

}
