/*
 * Wraps a line series as a Function from index to element; depending on the selector set at
 * construction, apply fetches the data point or trendline at that index or inserts a new one
 * there, returning it as Object for the caller to cast.
 */
package app.chart.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl;

public final class LineSerElementAccessor implements Function<Integer, Object> {

    // Selects the operation: 0 gets a data point, 1 inserts one, 2 gets a trendline, else inserts one
    public final int objet;
    public final CTLineSerImpl lineSer;

    public LineSerElementAccessor(final CTLineSerImpl lineSer, final int pObjet) {
        this.objet = pObjet;
        this.lineSer = lineSer;
    }

    @Override
    public Object apply(final Integer integer) {
        Object result = null;
        switch (this.objet) {
            case 0:
                result = this.lineSer.getDPtArray(integer);
                break;
            case 1:
                result = this.lineSer.insertNewDPt(integer);
                break;
            case 2:
                result = this.lineSer.getTrendlineArray(integer);
                break;
            // Any code other than 0, 1 or 2 inserts a trendline.
            default:
                result = this.lineSer.insertNewTrendline(integer);
                break;
        }
        return result;
    }
}
