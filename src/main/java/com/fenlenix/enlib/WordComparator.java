/*
 * Orders words by text with case-sensitive String.compareTo, so for example "Zoo" sorts before
 * "apple".
 */
package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * Compare two words by their text
 *
 */
final class WordComparator implements Comparator {
    public final int compare(Object aa, Object bb)
    {
        VocabWord a = (VocabWord) aa;
        VocabWord b = (VocabWord) bb;
        return a.text.compareTo(b.text);
    }
}
