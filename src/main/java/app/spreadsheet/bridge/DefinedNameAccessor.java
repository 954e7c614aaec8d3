/*
 * Wraps an external defined-names container as a function of an Integer position: opIndex 0
 * returns the defined name stored there, and any other value inserts a new defined name at that
 * position and returns it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;

public final class DefinedNameAccessor
implements Function {

	public final int opIndex;
	public final CTExternalDefinedNamesImpl target;

	public DefinedNameAccessor(CTExternalDefinedNamesImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int k = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getDefinedNameArray(k);
			default -> this.target.insertNewDefinedName(k);
		};
	}

}
