/*
 * Maps an Integer index to one child of a group shape, either reading an existing child or
 * inserting a new one there, with the child kind and the operation both picked by one mode number.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTGroupShapeImpl;

public final class GroupShapeChildFunction implements Function
{
	public final int mode;
	public final CTGroupShapeImpl target;
	
	public GroupShapeChildFunction(final CTGroupShapeImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Mode is twice the kind number used by the count supplier, plus one for insert: for a
		// picture (kind 1) mode 2 reads and mode 3 inserts. Even modes read and odd modes insert,
		// and 11 or any value outside 0 to 10, negatives included, falls to inserting a graphic
		// frame.
		switch (this.mode)
		{
			case 0: return this.target.getCxnSpArray(((Integer)arg).intValue());
			case 1: return this.target.insertNewCxnSp(((Integer)arg).intValue());
				
			case 2: return this.target.getPicArray(((Integer)arg).intValue());
			case 3: return this.target.insertNewPic(((Integer)arg).intValue());
			
			case 4: return this.target.getContentPartArray(((Integer)arg).intValue());
			case 5: return this.target.insertNewContentPart(((Integer)arg).intValue());
			
			case 6: return this.target.getSpArray(((Integer)arg).intValue());
			case 7: return this.target.insertNewSp(((Integer)arg).intValue());
			
			case 8: return this.target.getGrpSpArray(((Integer)arg).intValue());
			case 9: return this.target.insertNewGrpSp(((Integer)arg).intValue());
			
			case 10: return this.target.getGraphicFrameArray(((Integer)arg).intValue());
			default: return this.target.insertNewGraphicFrame(((Integer)arg).intValue());
		}
	}
}
