/*
 * Reports how many children of one kind a group shape holds, choosing the kind by a mode fixed at
 * construction and boxing the count as an Integer for Supplier callers.
 */
package app.ooxml.lists;

import java.util.function.Supplier;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTGroupShapeImpl;

public final class GroupShapeChildCountSupplier implements Supplier
{
	public final int mode;
	public final CTGroupShapeImpl target;
	
	public GroupShapeChildCountSupplier(final CTGroupShapeImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object get()
	{
		// Kinds are numbered 0 connector, 1 picture, 2 content part, 3 shape, 4 group, and
		// anything else graphic frame; the remover and setter use the same numbers, while the
		// child function doubles them, so pictures are count mode 1 but function modes 2 and 3.
		switch (this.mode)
		{
			case 0: return Integer.valueOf(this.target.sizeOfCxnSpArray());
			case 1: return Integer.valueOf(this.target.sizeOfPicArray());
			case 2: return Integer.valueOf(this.target.sizeOfContentPartArray());
			case 3: return Integer.valueOf(this.target.sizeOfSpArray());
			case 4: return Integer.valueOf(this.target.sizeOfGrpSpArray());
			default: return Integer.valueOf(this.target.sizeOfGraphicFrameArray());
		}
	}
}
