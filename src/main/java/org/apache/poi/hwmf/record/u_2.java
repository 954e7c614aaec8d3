/*
 * Reads one property of a held font, chosen by an index fixed at construction. Each get() call
 * reads it again through the matching public accessor.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

// Supplies the font property selected by the index.
public final class u_2 implements Supplier {
    public final int a;
    /**
     * Font read on each call. It is stored as given and not copied, so later changes to it are
     * visible.
     */
    public final HwmfFont b;

    public u_2(HwmfFont hwmfFont, int i) {
        this.a = i;
        this.b = hwmfFont;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.a;
        HwmfFont hwmfFont = this.b;
        // Indexes 0 to 12 each call one accessor, and 13 and every other value fall to the
        // default.
        switch (i) {
            case 0:
                return hwmfFont.getHeight();
            case 1:
                return hwmfFont.getQuality();
            case 2:
                return hwmfFont.getPitch();
            case 3:
                return hwmfFont.getFamily();
            case 4:
                return hwmfFont.getTypeface();
            case 5:
                return hwmfFont.getWidth();
            case 6:
                return hwmfFont.getEscapement();
            case 7:
                return hwmfFont.getWeight();
            case 8:
                // Indexes 8 to 10 use the style accessors for italic, underline and strike-out.
                return hwmfFont.isItalic();
            case 9:
                return hwmfFont.isUnderline();
            case 10:
                return hwmfFont.isStrikeOut();
            case 11:
                return hwmfFont.getCharset();
            case 12:
                return hwmfFont.getOutPrecision();
            // Reached by 13 and above and by negatives, so 13 and -1 both give the clip precision.
            default:
                return hwmfFont.getClipPrecision();
        }
    }
}
