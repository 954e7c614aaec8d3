/*
 * Adapts HwmfRegionMode.e to a BiFunction, passing both shapes through unchanged and returning its
 * result.
 */
package org.apache.poi.hwmf.record;

import java.awt.Shape;
import java.util.function.BiFunction;

public final class RegionModeEFunction implements BiFunction<Shape, Shape, Object> {
    @Override
    public final Object apply(Shape arg0, Shape arg1) {
        return HwmfRegionMode.e(arg0, arg1);
    }
}
