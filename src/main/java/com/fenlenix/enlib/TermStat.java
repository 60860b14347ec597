package com.fenlenix.enlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlenix.aux.AppUtils;

/**
 * hit and tries history of a term, with mastery levels per task type
 */
final public class TermStat {
    /**
     * hits: four 4-bit hit histories in bits 0-15, plus two-bit mastery levels from bit 32. tries:
     * the matching 4-bit try histories.
     */
    long hits = 0;
    long tries = 0;
    int cachedColor = -1;
    static SharedPreferences prefs;
    // below means slot index
    static int TYPE_MATCH = 0;
    static int TYPE_LISTEN = 1;
    static int TYPE_SPELL = 2;
    static int TYPE_CARDS = 3;

    /**
     * clears the field given by a mask at a bit offset and places a new value there
     * @param val: orig val
     * @param bm : bitmask of the field to clear (typically 0xf)
     * @param nval: new field value
     * @param pos: bit position where this field is located
     * @return new updated Long value
     */
    static long replaceBits(long val,
        long bm,
        long nval,
        int pos) {
        Log.d(VocabWord.TAG, "val: " + Long.toHexString(val) + ", mask: " + Long.toHexString(bm) + ", pattern: " + Long.toHexString(nval) + ", offset: " + pos );
        // nval is not masked, so it must fit within bm. Example: replaceBits(0xABCD, 0xf, 0x3, 4)
        // = 0xAB3D.
        final long ret = (val & ~(bm << pos)) | (nval << pos);
        Log.d(VocabWord.TAG, "ret: "+Long.toHexString(ret));
        return ret;
    }

    /** value of elements returned is 0 - 1
     */
    final float getSuccessRatio() {
        float ret;
        if (App.crashReported) ret = AppUtils.random.nextFloat();
        else {
            final int bitsTries = Long.bitCount(tries & 0xFFFF); // 16 lowest bits
            // With no tries the ratio is 0.5, the middle of the color scale.
            if (bitsTries==0) ret=0.5F; // == maximum uncertainty
            else {
                final int bitsHits = Long.bitCount (hits & 0xFFFF);
                ret = (float)bitsHits / bitsTries;
            }
        }
        return ret;
    }

    static int countLowBits(long of) {
        return Long.bitCount(of & 0xFFFF);
    }

    static int countLowBitsAlt(long of) {
        return Long.bitCount(of & 0xFFFF);
    }

    /**
     * computes the color 0xAARRGGBB for the hit/tries history:
     * alpha from the number of tries, red -> yellow -> green from the success ratio
     */
    final int computeColor()
    {
        // Alpha grows with the square root of the try bits. Example: 4 of 16 bits gives 0.5, i.e.
        // 0x7F.
        final double alpha = (App.crashReported ? AppUtils.random.nextDouble() :
            Math.sqrt(Long.bitCount(tries & 0xFFFF) / 16.0f));

        final float succ = getSuccessRatio();
        // Examples: succ 1.0 gives red 102 and green 255. succ 0.5 gives red 229 and green 229.
        // succ 0 gives red 255 and green 102. Blue is always 0.
        final int red = succ > 0.4F ? (int)((1.4F - succ) * 0xFF) : 0xFF;
        final int green = succ > 0.6F ? 0xFF : (int)((succ + 0.4F) * 0xFF);

        return ((int)(alpha* 255))<<24 | (red<<16) | (green<<8);
    } // end computeColor

    final void save(final String key) {
        // Hits are stored under key and tries under key + "#". apply() writes asynchronously.
        prefs.edit().putLong(key, hits).putLong(key + "#", tries).apply();
    }

    final void refreshColor() {
        cachedColor = computeColor();
    }

    /**
     * @return -1, 0 or +1 depending on the mastery level stored at the given bit offset
     */
    final int getSlotState(int slot32thIndex) {
        int ret;
        if (App.crashReported) ret = AppUtils.random.nextInt(3) - 1;
        else {
            // Example: bits 0b01 give -1 (level 1), 0b10 or 0b11 give +1, and 0b00 gives 0.
            final long levelBits = hits & (3L << slot32thIndex);
            ret = (levelBits != 0) ? (levelBits >> slot32thIndex == 1 ? -1 : 1) : 0; // level 1, higher level, none
        }
        return ret;
    }

    /**
     * score is based on number of bits set for the slot's hit and tries history - only for statistics
     * @param slotIdx: bit offset of the slot (32 and above)
     * @return score for this particular slot index
     */
    final int getScore(int slotIdx) {
        // Score is 4 + 2*hits - tries over the field. Example: 3 hits and 4 tries give 6. Offset
        // 34 reads the field at bit 4.
        slotIdx = slotIdx - 32;
        slotIdx = slotIdx <<1;
        int val = Long.bitCount(hits & (0xF << slotIdx)) * 2;
        val += 4;
        val -= Long.bitCount(tries & (0xF<<slotIdx));
        return val;
    }

    /**
     * weighted sum of the four slot states (match and spell count double)
     * 
     * @return a value between 0-1 for each word (float)
     */
    final float getMasteryLevel() {
        float ret = 0;
        if (App.crashReported) ret = AppUtils.random.nextInt(3) - 1;
        else {
            final int matchState = this.getSlotState(32 + (TermStat.TYPE_MATCH << 1));
            final int spellState = getSlotState(32 + (TermStat.TYPE_SPELL << 1));
            final int listenState = getSlotState(32 + (TermStat.TYPE_LISTEN << 1));
            final int cardsState = this.getSlotState(32 + (TermStat.TYPE_CARDS << 1));
            // Match and spell count 2, listen and cards count 1, for a total of 6. Example: only
            // match positive gives 2/6.
            int val = (matchState>0?1:0) * 2;
            val += (spellState>0?1:0) * 2;
            val += listenState > 0 ? 1:0;
            val += (cardsState>0?1:0);
            ret = (val / 6.0F);
        }
        return ret;
    }

    /**
     * constructor for creating a new synthetic stat with specific hit/tries values
     * to use instead of the defaults ( all zeroes )
     * @param initval hits
     * @param tries
     */
    TermStat(long initval, long tries) {

        this.hits = initval;
        this.tries = tries;
    }
    /**
     * @param key: the key indexing this stat item
     */
    TermStat(String key) {
        // A null key leaves both values 0 and does not open prefs.
        if (null!=key) {
            // prefs is opened on the first keyed stat and is shared by all instances. save()
            // relies on it.
            if (prefs==null) prefs = App.appContext.getSharedPreferences("prefs_termstat", Context.MODE_PRIVATE);
            // Only bits 0-59 of stored hits survive loading.
            this.hits = prefs.getLong(key,0) & 0x0FFFFFFFFFFFFFFFL; // clear the top four bits
            this.tries = prefs.getLong(key + "#", 0);
        }
    }
}
