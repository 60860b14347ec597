/*
 * Orders words alphabetically by part-of-speech code, so for example "aj" sorts before "nn", which
 * sorts before "vb".
 */
package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * Compare two words by their POS
 *
 */
final class PosComparator implements Comparator {
    public final int compare(Object aa, Object bb)
    {
        VocabWord a = (VocabWord) aa;
        VocabWord b = (VocabWord) bb;
        return a.posCode.compareTo(b.posCode);
    }
}
