/*
 * Adapts a slide-id list into a Function from an Integer index to a sldId element: mode 0 reads
 * the entry already at that index, and any other mode inserts a new one there and returns it.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideIdListImpl;

public final class SlideIdListFunction implements Function
{
	public final int mode;
	public final CTSlideIdListImpl target;
	
	public SlideIdListFunction(final CTSlideIdListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Requires a non-null Integer argument, because the cast and unboxing run first.
		switch (this.mode)
		{
			case 0: return this.target.getSldIdArray(((Integer)arg).intValue());
			default: return this.target.insertNewSldId(((Integer)arg).intValue());
		}
	}
}
