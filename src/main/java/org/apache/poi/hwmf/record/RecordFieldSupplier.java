/*
 * Reads one field from a held record whose concrete class depends on the kind set at construction.
 * Each kind casts the record to one specific record class and calls one getter or reads one
 * generic property, so the caller must pair every kind with a record of the matching class. A
 * mismatched pair is not caught early; it fails only when get runs, with a ClassCastException from
 * the cast.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

import org.apache.poi.common.usermodel.GenericRecord;
import org.apache.poi.util.GenericRecordUtil;

public final class RecordFieldSupplier implements Supplier<Object> {
    public final int kind;
    public final GenericRecord record;

    /**
     * The record is typed only as GenericRecord, so the constructor cannot check that it fits the
     * kind; that check is left to the cast in get.
     */
    public RecordFieldSupplier(GenericRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Kinds 0 to 28 each name one record class; every other kind, negatives included, treats
        // the record as a WmfExcludeClipRect and returns its bounds.
        switch (this.kind) {
            case 0: return ((HwmfColorRef) this.record).getColor();
            case 1: return ((HwmfDraw.WmfEllipse) this.record).getBounds();
            case 2: return ((HwmfDraw.WmfLineTo) this.record).getPoint();
            case 3: return ((HwmfDraw.WmfMoveTo) this.record).getPoint();
            case 4: return ((HwmfDraw.WmfPolyPolygon) this.record).getPolyList();
            case 5: return ((HwmfDraw.WmfPolygon) this.record).getPoly();
            case 6: return ((HwmfDraw.WmfRectangle) this.record).getBounds();
            case 7: return ((HwmfDraw.WmfSelectObject) this.record).getObjectIndex();
            case 8: return ((HwmfEscape.WmfEscapeUnknownData) this.record).getEscapeDataBytes();
            case 9: return ((HwmfFill.WmfExtFloodFill) this.record).getMode();
            case 10: return ((HwmfFill.WmfInvertRegion) this.record).getRegionIndex();
            case 11: return ((HwmfFill.WmfPaintRegion) this.record).getRegionIndex();
            case 12: return ((HwmfFill.WmfSetPolyfillMode) this.record).getPolyFillMode();
            case 13: return ((HwmfMisc.WmfCreatePatternBrush) this.record).getPattern();
            case 14: return ((HwmfMisc.WmfDeleteObject) this.record).getObjectIndex();
            case 15: return ((HwmfMisc.WmfRestoreDc) this.record).getNSavedDC();
            case 16: return ((HwmfMisc.WmfSetBkColor) this.record).getColorRef();
            case 17: return ((HwmfMisc.WmfSetBkMode) this.record).getBkMode();
            // Kinds 18, 20, 26 and 27 read generic properties instead of instance getters.
            case 18: return ((HwmfMisc.WmfSetLayout) this.record).getGenericProperties().get("layout").get();
            case 19: return ((HwmfMisc.WmfSetMapMode) this.record).getMapMode();
            case 20: return ((HwmfMisc.WmfSetMapperFlags) this.record).getGenericProperties().get("mapperValues").get();
            case 21: return ((HwmfMisc.WmfSetRop2) this.record).getDrawMode();
            case 22: return ((HwmfMisc.WmfSetStretchBltMode) this.record).getStretchBltMode();
            case 23: return ((HwmfPalette.WmfResizePalette) this.record).getNumberOfEntries();
            case 24: return ((HwmfPalette.WmfSelectPalette) this.record).getPaletteIndex();
            case 25: return ((HwmfText.WmfCreateFontIndirect) this.record).getFont();
            // The flags property holds an AnnotatedFlag wrapper, so its value supplier is invoked
            // to return the plain value rather than the wrapper itself.
            case 26: return ((GenericRecordUtil.AnnotatedFlag) ((HwmfText.WmfExtTextOutOptions) this.record).getGenericProperties().get("flags").get()).getValue().get();
            case 27: return ((HwmfText.WmfSetTextCharExtra) this.record).getGenericProperties().get("charExtra").get();
            case 28: return ((HwmfText.WmfSetTextColor) this.record).getColorRef();
            default: return ((HwmfWindowing.WmfExcludeClipRect) this.record).getBounds();
        }
    }
}
