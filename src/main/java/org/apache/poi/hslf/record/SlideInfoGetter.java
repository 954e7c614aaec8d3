/*
 * Reads one SSSlideInfoAtom property, chosen by index, anew on every get() call, so nothing is
 * cached between calls.
 */
package org.apache.poi.hslf.record;

import java.util.function.Supplier;

public final class SlideInfoGetter implements Supplier {
    public final int index;
    public final SSSlideInfoAtom atom;
    
    public SlideInfoGetter(SSSlideInfoAtom atom, int index) {
        this.index = index;
        this.atom = atom;
    }

    @Override
    public final Object get() {
        int i = index;
        SSSlideInfoAtom atom = this.atom;

        // Indexes 0 to 4 name specific properties, and every other index, negative ones too,
        // returns the speed.
        switch(i) {
            case 0: return atom.getEffectTransitionFlags();
            case 1: return atom.getSlideTime();
            case 2: return atom.getSoundIdRef();
            case 3: return atom.getEffectDirection();
            case 4: return atom.getEffectType();
            default: return atom.getSpeed();
        }
    }
}
