/*
 * Turns a customer-data list into a Function from an Integer index to a custData element, either
 * read back with mode 0 or inserted fresh at that index with any other mode.
 */
package app.ooxml.lists;

import java.util.function.Function;

import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCustomerDataListImpl;

public final class CustomerDataListFunction implements Function
{
	public final int mode;
	public final CTCustomerDataListImpl target;
	
	public CustomerDataListFunction(final CTCustomerDataListImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final Object apply(final Object arg)
	{
		// The mode is fixed at construction, so a separate instance is needed for reading and for
		// inserting.
		switch (this.mode)
		{
			case 0: return this.target.getCustDataArray(((Integer)arg).intValue());
			default: return this.target.insertNewCustData(((Integer)arg).intValue());
		}
	}
}
