package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * compare by color: a larger green minus red difference comes first,
 * if equal, the larger alpha (more tries) comes first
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
        int green1 = (c1>>8)&0xFF;
        int green2 = (c2>>8)&0xFF;
        int red1 = (c1>>16)&0xFF;
        int red2 = (c2>>16)&0xFF;
        int d1 = green1 - red1;
        int d2 = green2 - red2;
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
