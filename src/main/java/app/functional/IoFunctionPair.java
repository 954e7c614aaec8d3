/*
 * Composes two IOFunctions into one, so either stage may throw IOException through apply. The
 * constructor's int fixes the order.
 */
package app.functional;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;

public final class IoFunctionPair implements IOFunction
{
    public final int selector;
    public final IOFunction first;
    public final IOFunction second;

    public IoFunctionPair(final IOFunction
                              before,
                          final IOFunction
                              after,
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
        return switch (selector) {
            case 0 ->
                first.andThen(second).apply(object);
            // Any selector but 0 uses compose: second runs first, and its output becomes the input
            // to first.
            default ->
                first.compose(second).apply(object);
        };
    }
}
