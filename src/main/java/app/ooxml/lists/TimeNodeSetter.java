/*
 * Replaces a par or video child at an Integer index in a time-node list with a supplied element,
 * taking index and element as a pair for BiConsumer callers.
 */
package app.ooxml.lists;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.presentationml.x2006.main.CTTLMediaNodeVideo;
import org.openxmlformats.schemas.presentationml.x2006.main.CTTLTimeNodeParallel;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTimeNodeListImpl;

public final class TimeNodeSetter implements BiConsumer
{
	public final int mode;
	public final CTTimeNodeListImpl target;
	
	public TimeNodeSetter(final CTTimeNodeListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void accept(final Object arg1, final Object arg2)
	{
		// Only two kinds are handled: mode 0 sets a par and any other value sets a video. This
		// differs from the count supplier, where par is 11 and video 12, and an element of the
		// wrong type fails at the cast before anything is set.
		switch (this.mode)
		{
			case 0: this.target.setParArray(((Integer)arg1).intValue(), (CTTLTimeNodeParallel)arg2); break;
			default: this.target.setVideoArray(((Integer)arg1).intValue(), (CTTLMediaNodeVideo)arg2); break;	
		}
	}
}
