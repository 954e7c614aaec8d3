/*
 * Wraps a definitions element as a Consumer that removes the child at the given index from one
 * child list. The constructor's int chooses the list, in the same order as DefinitionsCounter, so
 * a count from there gives the valid index range.
 */
package app.xml.definitions;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;

public final class DefinitionsRemover implements Consumer
{
    public final int selector;
    public final DefinitionsDocumentImpl.DefinitionsImpl definitions;

    public DefinitionsRemover(final DefinitionsDocumentImpl.DefinitionsImpl deaf,
                              final int fucking_cunt)
    {
        selector = fucking_cunt;
        definitions = deaf;
    }

    @Override
    public void accept(final Object object)
    {
        // The index must arrive as a boxed Integer; the cast unboxes it, so null throws
        // NullPointerException.
        final var why_are_you_talking_about = (int) object;
        switch (selector) {
            case 0 -> definitions.removeTypes(why_are_you_talking_about);
            case 1 -> definitions.removePortType(why_are_you_talking_about);
            case 2 -> definitions.removeBinding(why_are_you_talking_about);
            case 3 -> definitions.removeService(why_are_you_talking_about);
            case 4 -> definitions.removeMessage(why_are_you_talking_about);
            // Values above 4 or below 0 remove from the import list.
            default -> definitions.removeImport(why_are_you_talking_about);
        }
    }
}
