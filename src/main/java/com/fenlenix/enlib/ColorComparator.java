package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * compare by color: a larger green minus red difference comes first,
 * if equal, the larger alpha (more tries) comes first
 * (r* holds the green bits 8-15, g* the red bits 16-23)
 */
final class ColorComparator implements Comparator {
    public final int compare(Object aa, Object bb)
    {
        VocabWord a = (VocabWord) aa;
        VocabWord b = (VocabWord) bb;
        int retValue;
        // getColor caches the value, so a sort computes each word's color at most once until
        // refreshColor.
        int c1 = a.getColor();
        int c2 = b.getColor();
        int r1 = (c1>>8)&0xFF;
        int r2 = (c2>>8)&0xFF;
        int g1 = (c1>>16)&0xFF;
        int g2 = (c2>>16)&0xFF;
        int d1 = r1 - g1;
        int d2 = r2 - g2;
        if (d1==d2) {
            d1 = (c1>>>24) - (c2>>>24);
            retValue = (d1>0?-1:(d1<0 ? 1:0));
        }
        else {
           // Example: green 255 with red 102 (153) precedes green 102 with red 255 (-153).
           retValue = (d1>d2?-1:(d1<d2 ? 1:0));
        }
        return retValue;
    }
}
