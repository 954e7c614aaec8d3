/*
 * Reads one SlideAtom property, chosen by index, each time get() is called, so the value reflects
 * the atom's current state rather than one taken at construction.
 */
package org.apache.poi.hslf.record;

import java.util.function.Supplier;

public final class SlideAtomGetter implements Supplier {
    public final int index;
    public final SlideAtom atom;
    
    public SlideAtomGetter(SlideAtom atom, int index) {
        this.index = index;
        this.atom = atom;
    }

    @Override
    public final Object get() {
        int i = index;
        SlideAtom atom = this.atom;

        // Indexes 0 to 4 select single fields, and any other value returns the layout atom.
        switch(i) {
            case 0: return atom.getMasterID();
            case 1: return atom.getNotesID();
            case 2: return atom.getFollowMasterObjects();
            case 3: return atom.getFollowMasterScheme();
            case 4: return atom.getFollowMasterBackground();
            default: return atom.getSSlideLayoutAtom();
        }
    }
}
