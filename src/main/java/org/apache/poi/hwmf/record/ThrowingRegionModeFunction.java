package org.apache.poi.hwmf.record;

import java.awt.Shape;
import java.util.function.BiFunction;

/**
 * Only the side effects or exceptions of HwmfRegionMode.c matter here, because apply never returns
 * normally.
 */
public final class ThrowingRegionModeFunction implements BiFunction<Shape, Shape, Object> {
    @Override
    public final Object apply(Shape arg0, Shape arg1) {
        HwmfRegionMode.c(arg0, arg1);
        // no result is produced; getting here throws a NullPointerException
        throw null;
    }
}
