/*
 * Wraps a scatter series as a Function from index to element for three kinds: data points, error
 * bars and trendlines. Codes 0, 2 and 4 read the element at the index; 1, 3 and every other value
 * insert a new one there and return it as Object for the caller to cast.
 */
package app.chart.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterSerImpl;

public final class ScatterSerElementAccessor implements Function<Integer, Object> {

    // Selects the operation: get/insert data point (0/1), error bars (2/3) or trendline (4/else)
    public final int objet;
    public final CTScatterSerImpl scatterSer;

    public ScatterSerElementAccessor(final CTScatterSerImpl scatterSer, final int pObjet) {
        this.objet = pObjet;
        this.scatterSer = scatterSer;
    }

    @Override
    public Object apply(final Integer integer) {
        Object result = null;
        switch (this.objet) {
            case 0:
                result = this.scatterSer.getDPtArray(integer);
                break;
            case 1:
                result = this.scatterSer.insertNewDPt(integer);
                break;
            case 2:
                result = this.scatterSer.getErrBarsArray(integer);
                break;
            case 3:
                result = this.scatterSer.insertNewErrBars(integer);
                break;
            case 4:
                result = this.scatterSer.getTrendlineArray(integer);
                break;
            // So 5, 6 or a negative code all insert a trendline.
            default:
                result = this.scatterSer.insertNewTrendline(integer);
                break;
        }
        return result;
    }
}
