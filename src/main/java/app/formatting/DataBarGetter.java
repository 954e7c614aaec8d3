/*
 * Wraps a DataBarFormatting record as a Supplier whose get() reads the single property picked by
 * the constructor's int; boolean and numeric results come back boxed.
 */
package app.formatting;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.cf.DataBarFormatting;

public final class DataBarGetter implements Supplier {
    public final int selector;
    public final DataBarFormatting formatting;

    public DataBarGetter(final DataBarFormatting major_league,
                         final int selector) {
        this.selector = selector;
        formatting = major_league;
    }

    @Override
    public Object get() {
        return switch (selector) {
            // Options is read through the record's generic property map: the map entry is a
            // supplier, and the trailing get() invokes it.
            case 0 ->
                formatting.getGenericProperties().get("options").get();

            case 1 ->
                formatting.getColor();

            case 2 ->
                formatting.getPercentMin();

            case 3 ->
                formatting.getPercentMax();

            case 4 ->
                formatting.getThresholdMin();

            // Selectors above 4 or below 0 all return the maximum threshold.
            default ->
                formatting.getThresholdMax();
        };
    }
}
