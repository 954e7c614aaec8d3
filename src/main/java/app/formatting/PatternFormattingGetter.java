/*
 * Wraps a PatternFormatting record as a Supplier that returns the fill pattern when the
 * constructor's int is 0, and the fill foreground color for any other int.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.PatternFormatting;

public final class PatternFormattingGetter implements Supplier
{
    public final int selector;
    public final PatternFormatting formatting;

    public PatternFormattingGetter(final PatternFormatting
                                       key, final int
                                       number)
    {
        selector = number;
        formatting = key;
    }

    @Override
    public Object get() {
        return switch (selector) {
            // Reads happen inside get(), so each call reflects the record as it stands then.
            case 0 -> formatting.getFillPattern();

            case 1 -> formatting.getFillForegroundColor();

            default -> formatting.getFillForegroundColor();
        };
    }
}
