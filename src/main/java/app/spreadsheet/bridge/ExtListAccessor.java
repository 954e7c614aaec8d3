/*
 * Wraps an extension-list container as a function of an Integer position: opIndex 0 returns the
 * ext element already at that position, and any other value inserts a new ext there and returns
 * it.
 */
package app.spreadsheet.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;

public final class ExtListAccessor
implements Function {

	public final int opIndex;
	public final CTExtensionListImpl target;

	public ExtListAccessor(CTExtensionListImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final Object apply(Object input) {
		final int k = ((Integer) input).intValue();
		return switch (this.opIndex) {
			case 0 -> this.target.getExtArray(k);
			default -> this.target.insertNewExt(k);
		};
	}

}
