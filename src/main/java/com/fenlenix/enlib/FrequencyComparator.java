package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * Compare two words by their frequency - 0 frequency = rare, not important,
 * put those to end of list
 */
final class FrequencyComparator implements Comparator {
    /**
     * Nonzero frequencies ascend, smallest first, and zero sorts after all of them. Example: 5,
     * 300, 0.
     */
    public final int compare(Object a, Object b)
    {
        VocabWord aa = (VocabWord) a;
        VocabWord bb = (VocabWord) b;
        if (aa.frequency>0 && bb.frequency==0) {
            return -1;
        } else if (aa.frequency==0 && bb.frequency>0) {
            return 1;
        } else {
            return aa.frequency==bb.frequency ? 0:(aa.frequency>bb.frequency?1:-1);
        }

    }
}
