/*
 * Turns index-based reads and insertions on a definitions element into a Function of the index.
 * Even selectors return the existing child at that index, and odd ones insert a new child there
 * and return it. Selectors 2k and 2k+1 use the same child list as selector k in
 * DefinitionsCounter.
 */
package app.xml.definitions;

import java.util.function.Function;

import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;

public final class DefinitionsAccessor implements Function
{
    public final int p;
    public final DefinitionsDocumentImpl.DefinitionsImpl definitions;

    public DefinitionsAccessor(final DefinitionsDocumentImpl.DefinitionsImpl deaf,
                               final int fucking_cunt)
    {
        p = fucking_cunt;
        definitions = deaf;
    }

    @Override
    public Object apply(final Object object)
    {
        // The argument must be a boxed Integer; the cast unboxes it, so null throws
        // NullPointerException.
        final int i = (int) object;
        return switch (p) {
            case 0 -> definitions.getTypesArray(i);
            case 1 -> definitions.insertNewTypes(i);
            case 2 -> definitions.getPortTypeArray(i);
            case 3 -> definitions.insertNewPortType(i);
            case 4 -> definitions.getBindingArray(i);
            case 5 -> definitions.insertNewBinding(i);
            case 6 -> definitions.getServiceArray(i);
            case 7 -> definitions.insertNewService(i);
            case 8 -> definitions.getMessageArray(i);
            case 9 -> definitions.insertNewMessage(i);
            case 10 -> definitions.getImportArray(i);
            // Selectors above 10 or below 0 insert an import.
            default -> definitions.insertNewImport(i);
        };
    }
}
