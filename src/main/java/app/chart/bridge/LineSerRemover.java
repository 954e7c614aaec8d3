/*
 * Wraps a line series as a Consumer that deletes the data point or trendline at a given index,
 * chosen by the selector set at construction.
 */
package app.chart.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl;

public final class LineSerRemover implements Consumer<Integer> {

    // Selects the operation: 0 removes a data point, anything else removes a trendline
    public final int objet;
    public final CTLineSerImpl lineSer;

    public LineSerRemover(final CTLineSerImpl lineSer, final int pObjet) {
        this.objet = pObjet;
        this.lineSer = lineSer;
    }

    @Override
    public void accept(final Integer integer) {
        // Code 0 means data points here, the reverse of the bar-series remover, where 0 means
        // trendlines.
        switch (this.objet) {
            case 0:
                this.lineSer.removeDPt(integer);
                break;
            default:
                this.lineSer.removeTrendline(integer);
                break;
        }
    }
}
