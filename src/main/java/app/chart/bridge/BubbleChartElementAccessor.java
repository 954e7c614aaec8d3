/*
 * Wraps a bubble chart as a Function from index to element: the selector set at construction
 * decides whether apply reads the axis id or series at that index, or inserts a new one there and
 * returns it. The result is typed Object, so callers cast it to the kind they asked for.
 */
package app.chart.bridge;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBubbleChartImpl;

public final class BubbleChartElementAccessor implements Function<Integer, Object> {

    // Selects the operation: get/insert axis id (0/1) or series (2/else)
    public final int objet;
    public final CTBubbleChartImpl bubbleChart;

    public BubbleChartElementAccessor(final CTBubbleChartImpl bubbleChart, final int pObjet) {
        this.objet = pObjet;
        this.bubbleChart = bubbleChart;
    }

    @Override
    public Object apply(final Integer integer) {
        Object result = null;
        switch (this.objet) {
            case 0:
                result = this.bubbleChart.getAxIdArray(integer);
                break;
            case 1:
                result = this.bubbleChart.insertNewAxId(integer);
                break;
            case 2:
                result = this.bubbleChart.getSerArray(integer);
                break;
            // Code 3 and above, and any negative code, insert a series.
            default:
                result = this.bubbleChart.insertNewSer(integer);
                break;
        }
        return result;
    }
}
