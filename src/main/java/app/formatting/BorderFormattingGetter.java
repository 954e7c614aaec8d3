/*
 * Exposes one border property of a conditional-format BorderFormatting record as a no-argument
 * Supplier. The int given at construction picks the property once, and each get() call then reads
 * that property from the wrapped record at that moment.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.BorderFormatting;

public final class BorderFormattingGetter implements Supplier
{
    public final int selector;
    public final BorderFormatting formatting;

    public BorderFormattingGetter(final BorderFormatting swag,
                                  final int byte_number)
    {
        selector = byte_number;
        formatting = swag;
    }

    @Override
    public Object get() {
        // Cases 0–3 are the left, right, top and bottom line styles, and 4–7 are their colors in
        // the same order; primitive results come back boxed because get returns Object.
        return switch (selector) {
            case 0 -> formatting.getBorderLeft();
            case 1 -> formatting.getBorderRight();
            case 2 -> formatting.getBorderTop();
            case 3 -> formatting.getBorderBottom();
            case 4 -> formatting.getLeftBorderColor();
            case 5 -> formatting.getRightBorderColor();
            case 6 -> formatting.getTopBorderColor();
            case 7 -> formatting.getBottomBorderColor();
            case 8 -> formatting.isForwardDiagonalOn();
            // Any selector above 8 or below 0 lands here.
            default -> formatting.isBackwardDiagonalOn();
        };
    }
}
