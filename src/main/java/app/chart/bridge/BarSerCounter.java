/*
 * Wraps a bar series as a Supplier so generic code can read how many trendlines or data points it
 * currently holds; every get re-reads the count from the series, and nothing is cached.
 */
package app.chart.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl;

public final class BarSerCounter implements Supplier<Integer> {

    // Selects the count: 0 counts trendlines, anything else counts data points
    public final int objet;
    public final CTBarSerImpl barSer;

    public BarSerCounter(final CTBarSerImpl barSer, final int pObjet) {
        this.objet = pObjet;
        this.barSer = barSer;
    }

    @Override
    public Integer get() {
        Integer result = null;
        switch (this.objet) {
            case 0:
                result = this.barSer.sizeOfTrendlineArray();
                break;
            // Every nonzero code, negatives included, lands here.
            default:
                result = this.barSer.sizeOfDPtArray();
                break;
        }
        return result;
    }
}
