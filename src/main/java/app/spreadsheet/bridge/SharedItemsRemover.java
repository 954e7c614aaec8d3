/*
 * Removes one child at an Integer position from a shared-items container, with opIndex choosing
 * which child list to remove from: 0 to 4 select S, B, D, N and M, and any other value selects E.
 */
package app.spreadsheet.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSharedItemsImpl;

public final class SharedItemsRemover
implements Consumer {

	public final int opIndex;
	public final CTSharedItemsImpl target;

	public SharedItemsRemover(CTSharedItemsImpl target, int opIndex) {
		this.opIndex = opIndex;
		this.target = target;
	}

	@Override
	public final void accept(Object input) {
		final int i = ((Integer) input).intValue();
		switch (this.opIndex) {
			case 0 -> this.target.removeS(i);
			case 1 -> this.target.removeB(i);
			case 2 -> this.target.removeD(i);
			case 3 -> this.target.removeN(i);
			case 4 -> this.target.removeM(i);
			default -> this.target.removeE(i);
		}
	}

}
