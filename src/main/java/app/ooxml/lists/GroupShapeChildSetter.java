/*
 * Replaces the child of one kind at an Integer index in a group shape with a supplied element,
 * accepting index and element as a pair so it fits BiConsumer callers.
 */
package app.ooxml.lists;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.presentationml.x2006.main.CTConnector;
import org.openxmlformats.schemas.presentationml.x2006.main.CTGraphicalObjectFrame;
import org.openxmlformats.schemas.presentationml.x2006.main.CTGroupShape;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTRel;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTGroupShapeImpl;

public final class GroupShapeChildSetter implements BiConsumer
{
	public final int mode;
	public final CTGroupShapeImpl target;
	
	public GroupShapeChildSetter(final CTGroupShapeImpl target, final int mode)
	{
		this.mode = mode;
		this.target = target;
	}
	
	@Override
	public final void accept(final Object arg1, final Object arg2)
	{
		// Numbering matches the count supplier and remover: 0 connector, 1 picture, 2 content
		// part, 3 shape, 4 group, anything else graphic frame. The index is unboxed first and the
		// element is then cast to the kind's schema type, so a content part must be passed as
		// CTRel and a wrong element type throws ClassCastException before anything is set.
		switch (this.mode)
		{
			case 0: this.target.setCxnSpArray(((Integer)arg1).intValue(), (CTConnector)arg2); break;
			case 1: this.target.setPicArray(((Integer)arg1).intValue(), (CTPicture)arg2); break;
			case 2: this.target.setContentPartArray(((Integer)arg1).intValue(), (CTRel)arg2); break;
			case 3: this.target.setSpArray(((Integer)arg1).intValue(), (CTShape)arg2); break;
			case 4: this.target.setGrpSpArray(((Integer)arg1).intValue(), (CTGroupShape)arg2); break;
			default: this.target.setGraphicFrameArray(((Integer)arg1).intValue(), (CTGraphicalObjectFrame)arg2); break;
		}
	}
}
