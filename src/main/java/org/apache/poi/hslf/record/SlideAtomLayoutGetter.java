package org.apache.poi.hslf.record;

import java.util.function.Supplier;

/**
 * Index 0 gives the geometry type. Every other index gives the placeholder IDs, read at each get().
 */
public final class SlideAtomLayoutGetter implements Supplier {
    public final int index;
    public final SlideAtomLayout atom;
    
    public SlideAtomLayoutGetter(SlideAtomLayout atom, int index) {
        this.index = index;
        this.atom = atom;
    }

    @Override
    public final Object get() {
        int i = index;
        SlideAtomLayout atom = this.atom;

        switch(i) {
            case 0: return atom.getGeometryType();
            default: return atom.getGenericProperties().get("placeholderIDs").get();
        }
    }
}
