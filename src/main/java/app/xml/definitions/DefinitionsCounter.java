/*
 * Wraps a definitions element as a Supplier that returns the size of one child list, chosen by the
 * constructor's int. The list order is types, portType, binding, service, message, import, and
 * DefinitionsRemover and DefinitionsSetter use the same order.
 */
package app.xml.definitions;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;

public final class DefinitionsCounter implements Supplier
{
    public final int n;
    public final DefinitionsDocumentImpl.DefinitionsImpl definitions;

    public DefinitionsCounter(final DefinitionsDocumentImpl.DefinitionsImpl deaf, final int fucking_cunt)
    {
        n = fucking_cunt;
        definitions = deaf;
    }

    @Override
    public Object get()
    {
        return switch (n) {
            case 0 -> definitions.sizeOfTypesArray();

            case 1 -> definitions.sizeOfPortTypeArray();

            case 2 -> definitions.sizeOfBindingArray();

            case 3 -> definitions.sizeOfServiceArray();

            case 4 -> definitions.sizeOfMessageArray();

            // Any selector above 4 or below 0 counts imports.
            default -> definitions.sizeOfImportArray();
        };
    }
}
