/*
 * Wraps an IconMultiStateFormatting record as a Supplier. The int chosen at construction fixes
 * which property get() reads, and the read happens on each call rather than once.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.IconMultiStateFormatting;

public final class IconMultiStateGetter implements Supplier {
    public final int selector;
    public final IconMultiStateFormatting formatting;

    public IconMultiStateGetter(final IconMultiStateFormatting bing,
                                final int key)
    {
        selector = key;
        formatting = bing;
    }

    @Override
    public Object get() {
        return switch (selector) {
            case 0 ->
                formatting.getIconSet();

            case 1 ->
                formatting.isIconOnly();

            case 2 ->
                formatting.isReversed();

            // Selectors outside 0–2 all fall here.
            default ->
                formatting.getThresholds();
        };
    }
}
