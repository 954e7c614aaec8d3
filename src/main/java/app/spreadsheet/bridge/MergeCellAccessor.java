/*
 * Wraps a merge-cells container as a function of an Integer position: opIndex 0 returns the merge
 * cell stored there, and any other value inserts a new merge cell at that position and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;

public final class MergeCellAccessor
implements Function {

	public final int opIndex;
	public final CTMergeCellsImpl target;

	public MergeCellAccessor(CTMergeCellsImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int i = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getMergeCellArray(i);
			default -> this.target.insertNewMergeCell(i);
		};
	}

}
