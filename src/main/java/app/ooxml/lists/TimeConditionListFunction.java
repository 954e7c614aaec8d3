/*
 * Adapts a time-condition list into a Function from an Integer index to a cond element, returning
 * the existing one for mode 0 or a newly inserted one for any other mode.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTLTimeConditionListImpl;

public final class TimeConditionListFunction implements Function
{
	public final int mode;
	public final CTTLTimeConditionListImpl target;
	
	public TimeConditionListFunction(final CTTLTimeConditionListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// The argument is unboxed from an Integer, so null or another type fails at once.
		switch (this.mode)
		{
			case 0: return this.target.getCondArray(((Integer)arg).intValue());
			default: return this.target.insertNewCond(((Integer)arg).intValue());
		}
	}
}
