/*
 * Builds a new record object chosen by an index fixed at construction, one fresh object per get()
 * call. The result is typed as Object, so a caller must cast it to the expected record class.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Creates the record type selected by the index.
public final class l_2 implements Supplier {
    /**
     * Index that picks the record class. For example, 20 gives a WmfExtTextOut and 22 a WmfArc.
     */
    public final int a;

    public l_2(int i) {
        this.a = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // Indexes 0 to 10 all produce unknown escape data and 11 to 28 each map to one class; 29
        // and above, and every negative index, reach the default.
        switch (this.a) {
            case 0:
                // The eleven cases 0 to 10 share one result, so changing any one of them changes
                // only that index.
                return new HwmfEscape.WmfEscapeUnknownData();
            case 1:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 2:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 3:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 4:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 5:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 6:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 7:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 8:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 9:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 10:
                return new HwmfEscape.WmfEscapeUnknownData();
            case 11:
                return new HwmfPalette.WmfAnimatePalette();
            case 12:
                return new HwmfMisc.WmfDeleteObject();
            case 13:
                return new HwmfFill.WmfDibBitBlt();
            case 14:
                return new HwmfMisc.WmfDibCreatePatternBrush();
            case 15:
                return new HwmfFill.WmfDibStretchBlt();
            case 16:
                return new HwmfDraw.WmfEllipse();
            case 17:
                // Index 17 builds the outer escape class itself, not one of its nested escape data
                // types as cases 0 to 10 do.
                return new HwmfEscape();
            case 18:
                return new HwmfWindowing.WmfExcludeClipRect();
            case 19:
                return new HwmfFill.WmfExtFloodFill();
            case 20:
                return new HwmfText.WmfExtTextOut();
            case 21:
                return new HwmfFill.WmfFillRegion();
            case 22:
                return new HwmfDraw.WmfArc();
            case 23:
                return new HwmfFill.WmfFloodFill();
            case 24:
                return new HwmfDraw.WmfFrameRegion();
            case 25:
                return new HwmfWindowing.WmfIntersectClipRect();
            case 26:
                return new HwmfFill.WmfInvertRegion();
            case 27:
                return new HwmfDraw.WmfLineTo();
            case 28:
                return new HwmfDraw.WmfMoveTo();
            // Catches every unlisted index, so -1 and 100 both yield a WmfOffsetClipRgn and no
            // index throws here.
            default:
                return new HwmfWindowing.WmfOffsetClipRgn();
        }
    }
}
