/*
 * Adapts a comment-author list into a Function that maps an Integer index to the cmAuthor element
 * found at, or newly inserted at, that index.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentAuthorListImpl;

public final class CommentAuthorListFunction implements Function
{
	public final int mode;
	public final CTCommentAuthorListImpl target;
	
	public CommentAuthorListFunction(final CTCommentAuthorListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Mode 0 reads and any other mode value inserts; the argument must be a non-null Integer,
		// or the cast or unboxing throws before the list is touched.
		switch (this.mode)
		{
			case 0: return this.target.getCmAuthorArray(((Integer)arg).intValue());
			default: return this.target.insertNewCmAuthor(((Integer)arg).intValue());
		}
	}
}
