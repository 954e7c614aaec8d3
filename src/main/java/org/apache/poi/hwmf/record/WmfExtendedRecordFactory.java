/*
 * Creates one object per get call, its type fixed by the kind passed at construction, so a single
 * instance serves as a factory for one record or helper type. Kinds 0 to 19 build WMF record
 * objects through no-argument constructors, kinds 23 to 27 build encryption-info builders, and the
 * default builds an OOXMLSignatureFacet. Kinds 20, 21, 22 and 28 instead return whatever a static
 * method yields.
 */
package org.apache.poi.hwmf.record;

import java.util.function.Supplier;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.crypt.agile.AgileEncryptionInfoBuilder;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionInfoBuilder;
import org.apache.poi.poifs.crypt.cryptoapi.CryptoAPIEncryptionInfoBuilder;
import org.apache.poi.poifs.crypt.dsig.facets.OOXMLSignatureFacet;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionInfoBuilder;
import org.apache.poi.poifs.crypt.xor.XOREncryptionInfoBuilder;

public final class WmfExtendedRecordFactory implements Supplier<Object> {
    public final int kind;

    /**
     * Nothing validates the kind; every value outside 0 to 28, negatives included, produces an
     * OOXMLSignatureFacet.
     */
    public WmfExtendedRecordFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // The constructor branches give a fresh object on every call, so callers receive separate
        // instances rather than a shared one.
        switch (this.kind) {
            case 0: return new HwmfFill.WmfSetPolyfillMode();
            case 1: return new HwmfMisc.WmfSetRelabs();
            case 2: return new HwmfMisc.WmfSetRop2();
            case 3: return new HwmfMisc.WmfSetStretchBltMode();
            case 4: return new HwmfText.WmfSetTextAlign();
            case 5: return new HwmfText.WmfSetTextCharExtra();
            case 6: return new HwmfText.WmfCreateFontIndirect();
            case 7: return new HwmfText.WmfSetTextColor();
            case 8: return new HwmfText.WmfSetTextJustification();
            case 9: return new HwmfWindowing.WmfSetViewportExt();
            case 10: return new HwmfWindowing.WmfSetViewportOrg();
            case 11: return new HwmfWindowing.WmfSetWindowExt();
            case 12: return new HwmfWindowing.WmfSetWindowOrg();
            case 13: return new HwmfFill.WmfStretchBlt();
            case 14: return new HwmfFill.WmfStretchDib();
            case 15: return new HwmfText.WmfTextOut();
            case 16: return new HwmfPalette.WmfCreatePalette();
            case 17: return new HwmfMisc.WmfCreatePatternBrush();
            case 18: return new HwmfMisc.WmfCreatePenIndirect();
            case 19: return new HwmfWindowing.WmfCreateRegion();
            // Unlike the constructor branches, this one and kinds 21, 22 and 28 return the static
            // method's result as is, with no new instance made here.
            case 20: return HwmfText.WmfExtTextOut.a();
            case 21: return HwmfText.WmfTextOut.c();
            case 22: return Decryptor.a();
            case 23: return new BinaryRC4EncryptionInfoBuilder();
            case 24: return new CryptoAPIEncryptionInfoBuilder();
            case 25: return new StandardEncryptionInfoBuilder();
            case 26: return new AgileEncryptionInfoBuilder();
            case 27: return new XOREncryptionInfoBuilder();
            case 28: return Encryptor.a();
            default: return new OOXMLSignatureFacet();
        }
    }
}
