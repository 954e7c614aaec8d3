/*
 * Runs two wrapped callbacks as one IOConsumer, joining them with the Commons IO andThen helpers
 * on each accept call. The fields are untyped, so the caller must pass objects that fit the chosen
 * case.
 */
package app.functional;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;

public final class ChainedConsumer implements IOConsumer
{
    public final int selector;
    public final Object first;
    public final Object second;

    public ChainedConsumer(final Object first, final Object second,
                           final int selector)
    {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    public ChainedConsumer(final IOFunction after,
                           final IOConsumer before)
    {
        // Before is stored in first and after in second, so the default branch applies after and
        // passes its result to before.
        selector = 2;
        second = after;
        first = before;
    }

    // The selector decides which pair of wrapped functions is chained and how.
    @Override
    public void accept(final Object object)
        throws IOException
    {
        switch (selector) {
            case 0:
                ((IOConsumer) first).andThen((IOConsumer) second).accept(object);
                break;
            case 1:
                ((IOFunction) first).andThen((Consumer) second).accept(object);
                break;
            default:
                ((IOFunction) second).andThen((IOConsumer) first).accept(object);
        }
    }
}
