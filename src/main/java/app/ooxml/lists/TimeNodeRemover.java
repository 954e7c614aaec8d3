/*
 * Removes the child of one kind at an Integer index from a time-node list, with the kind chosen by
 * a mode numbered as in the count supplier.
 */
package app.ooxml.lists;

import java.util.function.Consumer;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTimeNodeListImpl;

public final class TimeNodeRemover implements Consumer
{
	public final int mode;
	public final CTTimeNodeListImpl target;
	
	public TimeNodeRemover(final CTTimeNodeListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void accept(final Object arg)
	{
		// After a removal the later children of that kind move down one index, so several removals
		// by index go from highest to lowest. Mode 11 removes a par, and 12 or any value outside 0
		// to 11 removes a video.
		switch (this.mode)
		{
			// The argument must be a non-null Integer; the cast and unboxing run before the list
			// changes.
			case 0: this.target.removeSeq(((Integer)arg).intValue()); break;
			case 1: this.target.removeSet(((Integer)arg).intValue()); break;
			case 2: this.target.removeAnimScale(((Integer)arg).intValue()); break;
			case 3: this.target.removeExcl(((Integer)arg).intValue()); break;
			case 4: this.target.removeCmd(((Integer)arg).intValue()); break;
			case 5: this.target.removeAudio(((Integer)arg).intValue()); break;
			case 6: this.target.removeAnimMotion(((Integer)arg).intValue()); break;
			case 7: this.target.removeAnim(((Integer)arg).intValue()); break;
			case 8: this.target.removeAnimClr(((Integer)arg).intValue()); break;
			case 9: this.target.removeAnimEffect(((Integer)arg).intValue()); break;
			case 10: this.target.removeAnimRot(((Integer)arg).intValue()); break;
			case 11: this.target.removePar(((Integer)arg).intValue()); break;
			default: this.target.removeVideo(((Integer)arg).intValue()); break;
		}
	}
}
