/*
 * Orders words by translation with String.compareTo, which is case-sensitive and compares UTF-16
 * code units.
 */
package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * Compare two words by their translation
 */
final class TranslationComparator implements Comparator {
    public final int compare(Object aa, Object bb)
    {
        VocabWord a = (VocabWord) aa;
        VocabWord b = (VocabWord) bb;

        return a.translation.compareTo(b.translation);

    }
}
