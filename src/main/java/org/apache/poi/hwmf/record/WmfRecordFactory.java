/*
 * Builds a WMF record object on each get call, its class fixed by the integer kind given at
 * construction, so one instance acts as a factory for a single record type. Every branch calls a
 * no-argument constructor, so each call yields a separate object. The result is typed as Object,
 * so callers cast it to the record class they expect.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

public final class WmfRecordFactory implements Supplier<Object> {
    public final int kind;

    /**
     * The kind is stored without a range check.
     */
    public WmfRecordFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 28 each map to one record class; any other value, negatives included, creates
        // a WmfSetPixel, so a wrong kind yields an unintended record rather than an error.
        switch (this.kind) {
            case 0: return new HwmfWindowing.WmfOffsetViewportOrg();
            case 1: return new HwmfWindowing.WmfOffsetWindowOrg();
            case 2: return new HwmfFill.WmfPaintRegion();
            case 3: return new HwmfFill.WmfBitBlt();
            case 4: return new HwmfFill.WmfPatBlt();
            case 5: return new HwmfDraw.WmfPie();
            case 6: return new HwmfDraw.WmfPolygon();
            case 7: return new HwmfDraw.WmfPolyline();
            case 8: return new HwmfDraw.WmfPolyPolygon();
            case 9: return new HwmfPalette.WmfRealizePalette();
            case 10: return new HwmfDraw.WmfRectangle();
            case 11: return new HwmfPalette.WmfResizePalette();
            case 12: return new HwmfMisc.WmfRestoreDc();
            case 13: return new HwmfDraw.WmfRoundRect();
            case 14: return new HwmfDraw.WmfChord();
            case 15: return new HwmfMisc.WmfSaveDc();
            case 16: return new HwmfWindowing.WmfScaleViewportExt();
            case 17: return new HwmfWindowing.WmfScaleWindowExt();
            case 18: return new HwmfWindowing.WmfSelectClipRegion();
            case 19: return new HwmfDraw.WmfSelectObject();
            case 20: return new HwmfPalette.WmfSelectPalette();
            case 21: return new HwmfMisc.WmfSetBkColor();
            case 22: return new HwmfMisc.WmfSetBkMode();
            case 23: return new HwmfFill.WmfSetDibToDev();
            case 24: return new HwmfMisc.WmfSetLayout();
            case 25: return new HwmfMisc.WmfCreateBrushIndirect();
            case 26: return new HwmfMisc.WmfSetMapMode();
            case 27: return new HwmfMisc.WmfSetMapperFlags();
            case 28: return new HwmfPalette.WmfSetPaletteEntries();
            default: return new HwmfDraw.WmfSetPixel();
        }
    }
}
