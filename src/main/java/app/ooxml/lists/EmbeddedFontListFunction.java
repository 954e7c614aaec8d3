/*
 * Exposes an embedded-font list as a Function from an Integer index to an embeddedFont element:
 * mode 0 returns the one already there, and any other mode inserts a new element at that index and
 * returns it.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTEmbeddedFontListImpl;

public final class EmbeddedFontListFunction implements Function
{
	public final int mode;
	public final CTEmbeddedFontListImpl target;
	
	public EmbeddedFontListFunction(final CTEmbeddedFontListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// The argument is cast to Integer and unboxed, so null or another type fails before the
		// list is used.
		switch (this.mode)
		{
			case 0: return this.target.getEmbeddedFontArray(((Integer)arg).intValue());
			default: return this.target.insertNewEmbeddedFont(((Integer)arg).intValue());
		}
	}
}
