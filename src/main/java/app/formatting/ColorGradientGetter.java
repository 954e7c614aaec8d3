/*
 * Wraps a ColorGradientFormatting record as a Supplier that reads one property, chosen by the
 * constructor's int, each time get() is called.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.ColorGradientFormatting;

public final class ColorGradientGetter implements Supplier
{
    public final int selector;
    public final ColorGradientFormatting formatting;

    public ColorGradientGetter(final ColorGradientFormatting swag,
                               final int number)
    {
        selector = number;
        formatting = swag;
    }

    @Override
    public Object get() {
        return switch (selector) {
            case 0 -> formatting.isClampToCurve();

            case 1 -> formatting.isAppliesToBackground();

            case 2 -> formatting.getThresholds();

            // Every selector other than 0, 1 or 2, negatives included, returns the colors.
            default -> formatting.getColors();
        };
    }
}
