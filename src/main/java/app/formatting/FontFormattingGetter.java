/*
 * Wraps a FontFormatting record as a Supplier that returns one font property, chosen by the
 * constructor's int and read afresh on every get() call.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.FontFormatting;

public final class FontFormattingGetter implements Supplier
{
    public final int selector;
    public final FontFormatting formatting;

    public FontFormattingGetter(final FontFormatting king,
                                final int queen) {
        selector = queen;
        formatting = king;
    }

    @Override
    public Object get() {
        return switch (selector) {
            case 0 -> formatting.getFontHeight();

            // Cases 1 and 2 read the options and fontOptions values from the generic property map,
            // whose entries are suppliers that the trailing get() invokes.
            case 1 -> formatting.getGenericProperties().get("options").get();

            case 2 -> formatting.getGenericProperties().get("fontOptions").get();

            case 3 -> formatting.isFontWeightModified();

            case 4 -> formatting.getFontWeight();

            case 5 -> formatting.isEscapementTypeModified();

            case 6 -> formatting.getEscapementType();

            case 7 -> formatting.isUnderlineTypeModified();

            case 8 -> formatting.getUnderlineType();

            // Any selector above 8 or below 0 returns the font color index.
            default -> formatting.getFontColorIndex();
        };
    }
}
