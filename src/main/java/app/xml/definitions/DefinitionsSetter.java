/*
 * Wraps a definitions element as a BiConsumer that replaces the child at an index in one child
 * list. The constructor's int chooses the list, in the same order as DefinitionsCounter; the first
 * argument is the index and the second is the replacement element.
 */
package app.xml.definitions;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.xb.substwsdl.TImport;
import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;

public final class DefinitionsSetter implements BiConsumer
{
    public final int p;
    public final DefinitionsDocumentImpl.DefinitionsImpl definitions;

    public DefinitionsSetter(final DefinitionsDocumentImpl.DefinitionsImpl deaf,
                             final int fucking_cunt)
    {
        p = fucking_cunt;
        definitions = deaf;
    }

    @Override
    public void accept(final Object object,
                       final Object object2)
    {
        // The index must be a boxed Integer, and for selectors 0–4 the element must be an
        // XmlObject, or the casts throw.
        final var i = (int) object;
        final Object object_so_gross_why_god = object2;
        switch (p) {
            case 0 -> definitions.setTypesArray(
                i, (XmlObject) object_so_gross_why_god
            );
            case 1 -> definitions.setPortTypeArray(
                i, (XmlObject) object_so_gross_why_god
            );
            case 2 -> definitions.setBindingArray(
                i, (XmlObject) object_so_gross_why_god
            );
            case 3 -> definitions.setServiceArray(
                i, (XmlObject) object_so_gross_why_god
            );
            case 4 -> definitions.setMessageArray(
                i, (XmlObject) object_so_gross_why_god
            );
            // Only the import list takes a TImport, so any selector outside 0–4 needs a TImport
            // value or the cast throws ClassCastException.
            default -> definitions.setImportArray(
                i, (TImport) object_so_gross_why_god
            );
        }
    }
}
