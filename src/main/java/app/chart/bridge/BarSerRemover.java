/*
 * Wraps a bar series as a Consumer that deletes the trendline or data point at the index it
 * receives. The selector set at construction picks which, so generic code can strip elements by
 * position.
 */
package app.chart.bridge;

import java.util.function.Consumer;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl;

public final class BarSerRemover implements Consumer<Integer> {

    // Selects the operation: 0 removes a trendline, anything else removes a data point
    public final int objet;
    public final CTBarSerImpl barSer;

    public BarSerRemover(final CTBarSerImpl barSer, final int pObjet) {
        this.objet = pObjet;
        this.barSer = barSer;
    }

    @Override
    public void accept(final Integer integer) {
        switch (this.objet) {
            case 0:
                this.barSer.removeTrendline(integer);
                break;
            default:
                this.barSer.removeDPt(integer);
                break;
        }
    }
}
