/*
 * Adapts a presentation comment list into a Function from an Integer index to a cm element: mode 0
 * fetches the existing entry and any other mode inserts a new one at that index and returns it.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentListImpl;

public final class CommentListFunction implements Function
{
	public final int mode;
	public final CTCommentListImpl target;
	
	public CommentListFunction(final CTCommentListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// A null or non-Integer argument fails at the cast or unboxing before the list is touched.
		switch (this.mode)
		{
			case 0: return this.target.getCmArray(((Integer)arg).intValue());
			default: return this.target.insertNewCm(((Integer)arg).intValue());
		}
	}
}
