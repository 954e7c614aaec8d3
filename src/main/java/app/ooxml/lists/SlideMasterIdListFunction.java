/*
 * Wraps a slide-master-id list as a Function that maps an Integer index to the sldMasterId element
 * at that position, read for mode 0 and newly inserted there for any other mode.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideMasterIdListImpl;

public final class SlideMasterIdListFunction implements Function
{
	public final int mode;
	public final CTSlideMasterIdListImpl target;
	
	public SlideMasterIdListFunction(final CTSlideMasterIdListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Anything but a non-null Integer fails at the cast or unboxing, before the list is read
		// or changed.
		switch (this.mode)
		{
			case 0: return this.target.getSldMasterIdArray(((Integer)arg).intValue());
			default: return this.target.insertNewSldMasterId(((Integer)arg).intValue());
		}
	}
}
