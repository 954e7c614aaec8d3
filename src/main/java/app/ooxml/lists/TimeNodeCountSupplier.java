/*
 * Counts the children of one kind in a time-node list, with the kind fixed by the construction
 * mode, and boxes the count as an Integer for Supplier callers.
 */
package app.ooxml.lists;

import java.util.function.Supplier;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTimeNodeListImpl;

public final class TimeNodeCountSupplier implements Supplier
{
	public final int mode;
	public final CTTimeNodeListImpl target;
	
	public TimeNodeCountSupplier(final CTTimeNodeListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object get()
	{
		// Kinds are numbered 0 seq, 1 set, 2 animScale, 3 excl, 4 cmd, 5 audio, 6 animMotion, 7
		// anim, 8 animClr, 9 animEffect, 10 animRot, 11 par, and anything else video. The remover
		// uses the same numbers, the list function doubles them, and the setter has its own
		// two-value scheme, so par is count mode 11, function modes 22 and 23, but setter mode 0.
		switch (this.mode)
		{
			case 0: return Integer.valueOf(this.target.sizeOfSeqArray());
			case 1: return Integer.valueOf(this.target.sizeOfSetArray());
			case 2: return Integer.valueOf(this.target.sizeOfAnimScaleArray());
			case 3: return Integer.valueOf(this.target.sizeOfExclArray());
			case 4: return Integer.valueOf(this.target.sizeOfCmdArray());
			case 5: return Integer.valueOf(this.target.sizeOfAudioArray());
			case 6: return Integer.valueOf(this.target.sizeOfAnimMotionArray());
			case 7: return Integer.valueOf(this.target.sizeOfAnimArray());
			case 8: return Integer.valueOf(this.target.sizeOfAnimClrArray());
			case 9: return Integer.valueOf(this.target.sizeOfAnimEffectArray());
			case 10: return Integer.valueOf(this.target.sizeOfAnimRotArray());
			case 11: return Integer.valueOf(this.target.sizeOfParArray());
			default: return Integer.valueOf(this.target.sizeOfVideoArray());
		}
	}
}
