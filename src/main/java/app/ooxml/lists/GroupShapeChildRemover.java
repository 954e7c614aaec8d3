/*
 * Removes the child of one kind at an Integer index from a group shape, with the kind picked by a
 * mode numbered as in the count supplier.
 */
package app.ooxml.lists;

import java.util.function.Consumer;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTGroupShapeImpl;

public final class GroupShapeChildRemover implements Consumer
{
	public final int mode;
	public final CTGroupShapeImpl target;
	
	public GroupShapeChildRemover(final CTGroupShapeImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void accept(final Object arg)
	{
		// After a removal the later children of that kind move down one index, so deleting several
		// by index works from the highest index downward. Modes 0 to 4 are explicit, and any other
		// value removes a graphic frame.
		switch (this.mode)
		{
			case 0: this.target.removeCxnSp(((Integer)arg).intValue()); break;
			case 1: this.target.removePic(((Integer)arg).intValue()); break;
			case 2: this.target.removeContentPart(((Integer)arg).intValue()); break;
			case 3: this.target.removeSp(((Integer)arg).intValue()); break;
			case 4: this.target.removeGrpSp(((Integer)arg).intValue()); break;
			default: this.target.removeGraphicFrame(((Integer)arg).intValue()); break;
		}
	}
}
