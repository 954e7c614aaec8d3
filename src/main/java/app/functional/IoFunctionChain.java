/*
 * Combines an IOFunction with a plain Function into one IOFunction, and the constructor's int
 * chooses the direction of composition.
 */
package app.functional;

import java.io.IOException;
import java.util.function.Function;

import org.apache.commons.io.function.IOFunction;

public final class IoFunctionChain implements IOFunction
{
    public final int selector;
    public final IOFunction first;
    public final Function second;

    public IoFunctionChain(final IOFunction
                               before,
                           final Function after,
                           final int selector)
    {
        this.selector = selector;
        first = before;
        second = after;
    }

    @Override
    public Object apply(final Object object)
        throws IOException
    {
        // Example: if first adds 1 and second doubles, input 3 gives 8 with selector 0 (first,
        // then second) and 7 with any other selector (second, then first).
        return switch (selector) {
            case 0 -> first.andThen(second).apply(object);
            default -> first.compose(second).apply(object);
        };
    }
}
