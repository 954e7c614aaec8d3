/*
 * Adapts a presentation extension list into a Function over Integer indexes, returning the ext
 * element at that index for mode 0 or a newly inserted one for any other mode.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTExtensionListImpl;

public final class ExtensionListFunction implements Function
{
	public final int mode;
	public final CTExtensionListImpl target;
	
	public ExtensionListFunction(final CTExtensionListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Anything but an Integer argument, null included, fails at the cast or unboxing.
		switch (this.mode)
		{
			case 0: return this.target.getExtArray(((Integer)arg).intValue());
			default: return this.target.insertNewExt(((Integer)arg).intValue());
		}
	}
}
