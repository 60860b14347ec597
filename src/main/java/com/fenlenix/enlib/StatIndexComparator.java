package com.fenlenix.enlib;

import java.util.Comparator;

/**
 * Compare two (statistic) terms by their score at a specific stat slot, higher score first
 */
public final class StatIndexComparator implements Comparator {
    /**
     * Passed unchanged to getScore for both words.
     */
    private int statIndex; // the slot offset (32 to 38) as used in TermStat

    public final int compare(Object aa, Object bb)
    {
        VocabWord a = (VocabWord) aa;
        VocabWord b = (VocabWord) bb;
        int retValue = -1;
        int val1 = (a.getStat().getScore(statIndex));
        int val2 = (b.getStat().getScore(statIndex));
        // Sorts by descending score. Equal scores return 0, so a stable sort keeps their order.
        retValue = (val1>val2?-1:(val1<val2?1:0));
        return retValue;
    }

    /**
     * @param statIndex: the slot offset passed to TermStat.getScore()
     */
    public StatIndexComparator(int statIndex) {
        this.statIndex = statIndex;
    }
}
