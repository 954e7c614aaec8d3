/*
 * Adapts HwmfRegionMode.b to a BiFunction, passing both shapes through unchanged and returning its
 * result.
 */
package org.apache.poi.hwmf.record;

import java.awt.Shape;
import java.util.function.BiFunction;

public final class RegionModeBFunction implements BiFunction<Shape, Shape, Object> {
    @Override
    public final Object apply(Shape arg0, Shape arg1) {
        return HwmfRegionMode.b(arg0, arg1);
    }
}
