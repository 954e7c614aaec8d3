/*
 * Maps an Integer index to one child of a time-node list, reading an existing child or inserting a
 * new one there, with both the child kind and the operation encoded in a single mode number fixed
 * at construction.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTimeNodeListImpl;

public final class TimeNodeListFunction implements Function
{
	public final int mode;
	public final CTTimeNodeListImpl target;
	
	public TimeNodeListFunction(final CTTimeNodeListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// Mode is twice the kind number used by the count supplier and remover, plus one for
		// insert: par is kind 11, so mode 22 reads and 23 inserts. Even modes read and odd modes
		// insert, and any value outside 0 to 24, negatives included, inserts a video through the
		// default branch.
		switch (this.mode)
		{
			// Every branch unboxes the argument, so it must be a non-null Integer.
			case 0: return this.target.getSeqArray(((Integer)arg).intValue());
			case 1: return this.target.insertNewSeq(((Integer)arg).intValue());
				
			case 2: return this.target.getSetArray(((Integer)arg).intValue());
			case 3: return this.target.insertNewSet(((Integer)arg).intValue());
			
			case 4: return this.target.getAnimScaleArray(((Integer)arg).intValue());
			case 5: return this.target.insertNewAnimScale(((Integer)arg).intValue());
			
			case 6: return this.target.getExclArray(((Integer)arg).intValue());
			case 7: return this.target.insertNewExcl(((Integer)arg).intValue());
			
			case 8: return this.target.getCmdArray(((Integer)arg).intValue());
			case 9: return this.target.insertNewCmd(((Integer)arg).intValue());
			
			case 10: return this.target.getAudioArray(((Integer)arg).intValue());
			case 11: return this.target.insertNewAudio(((Integer)arg).intValue());
			
			case 12: return this.target.getAnimMotionArray(((Integer)arg).intValue());
			case 13: return this.target.insertNewAnimMotion(((Integer)arg).intValue());
			
			// Kind 7 uses modes 14 and 15, so these pairs sit at an offset from the kind numbers
			// used by the count supplier; mixing the two numbering schemes picks the wrong child
			// kind without any error.
			case 14: return this.target.getAnimArray(((Integer)arg).intValue());
			case 15: return this.target.insertNewAnim(((Integer)arg).intValue());
			
			case 16: return this.target.getAnimClrArray(((Integer)arg).intValue());
			case 17: return this.target.insertNewAnimClr(((Integer)arg).intValue());
			
			case 18: return this.target.getAnimEffectArray(((Integer)arg).intValue());
			case 19: return this.target.insertNewAnimEffect(((Integer)arg).intValue());
			
			case 20: return this.target.getAnimRotArray(((Integer)arg).intValue());
			case 21: return this.target.insertNewAnimRot(((Integer)arg).intValue());
			
			case 22: return this.target.getParArray(((Integer)arg).intValue());
			case 23: return this.target.insertNewPar(((Integer)arg).intValue());
				
			// Video is kind 12 in the count supplier, so it sits at 24 here and its insert mode 25
			// is reached only through the default.
			case 24: return this.target.getVideoArray(((Integer)arg).intValue());
			default: return this.target.insertNewVideo(((Integer)arg).intValue());
		}
	}
}
