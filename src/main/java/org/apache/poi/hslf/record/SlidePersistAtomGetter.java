package org.apache.poi.hslf.record;

import java.util.function.Supplier;

import org.apache.poi.util.GenericRecordUtil;

/**
 * Indexes 0 to 2 give the reference ID, the flags, or the placeholder-text count. Any
 * other index returns the slide identifier, read fresh on each get().
 */
public final class SlidePersistAtomGetter implements Supplier {
    public final int index;
    public final SlidePersistAtom atom;
    
    public SlidePersistAtomGetter(SlidePersistAtom atom, int index) {
        this.index = index;
        this.atom = atom;
    }

    @Override
    public final Object get() {
        int i = index;
        SlidePersistAtom atom = this.atom;

        switch(i) {
            case 0: return atom.getRefID();
            case 1: return ((GenericRecordUtil.AnnotatedFlag) atom.getGenericProperties().get("flags").get()).getValue().get();
            case 2: return atom.getNumPlaceholderTexts();
            default: return atom.getSlideIdentifier();
        }
    }
}
