/*
 * Adapts HwmfRegionMode.d to a BiFunction, passing both shapes through unchanged and returning its
 * result.
 */
package org.apache.poi.hwmf.record;

import java.awt.Shape;
import java.util.function.BiFunction;

public final class RegionModeDFunction implements BiFunction<Shape, Shape, Object> {
    @Override
    public final Object apply(Shape arg0, Shape arg1) {
        return HwmfRegionMode.d(arg0, arg1);
    }
}
