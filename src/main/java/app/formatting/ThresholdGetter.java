/*
 * Wraps a conditional-format Threshold as a Supplier that returns its type for 0, its parsed
 * expression for 1 and its value for any other int.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.Threshold;

public final class ThresholdGetter implements Supplier
{
    public final int selector;
    public final Threshold formatting;

    public ThresholdGetter(final Threshold king, final int queen) {
        selector = queen;
        formatting = king;
    }

    @Override
    public Object get() {
        return switch (selector) {
            case 0 -> formatting.getType();

            case 1 -> formatting.getParsedExpression();

            default -> formatting.getValue();
        };
    }
}
