/*
 * Wraps a scatter chart as a Supplier that reports its current number of axis ids or series, as
 * picked by the selector set at construction; each call re-reads the size rather than caching it.
 */
package app.chart.bridge;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterChartImpl;

public final class ScatterChartCounter implements Supplier<Integer> {

    // Selects the count: 0 counts axis ids, anything else counts series
    public final int objet;
    public final CTScatterChartImpl scatterChart;

    public ScatterChartCounter(final CTScatterChartImpl scatterChart, final int pObjet) {
        this.objet = pObjet;
        this.scatterChart = scatterChart;
    }

    @Override
    public Integer get() {
        Integer result = null;
        switch (this.objet) {
            case 0:
                result = this.scatterChart.sizeOfAxIdArray();
                break;
            // Every nonzero code, including negatives, counts series.
            default:
                result = this.scatterChart.sizeOfSerArray();
                break;
        }
        return result;
    }
}
