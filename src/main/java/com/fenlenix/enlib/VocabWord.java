/*
 * Holds one vocabulary entry parsed from a pipe-separated line: its key, its text, a translation
 * looked up from locale strings, its part of speech, its frequency and two level digits. A lazily
 * loaded TermStat sits alongside. Exercise answers go through recordAnswer, which picks a task
 * type from the caller's class and updates that type's 4-bit hit and try histories and 2-bit
 * mastery level. It then saves the stat and refreshes its cached color. The color getters feed
 * list display and the color sort, and pickPreferred chooses between two serialized hit/try pairs.
 */
package com.fenlenix.enlib;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class VocabWord  {

    public static final String TAG = VocabWord.class.getSimpleName();

    char firstLevel = 0;
    char secondLevel = 0;
    String posCode;        // part of speech
    int posIndex;           // for sorting
    String key;             // lookup key
    String note;

    private TermStat stat; // not public !

    private static Pattern QUANTITY_PATTERN = Pattern.compile("(\\d+)\\s*S?(\\d?)\\s*W?(\\d?)");
    int frequency;

    String text;
    String translation;
    String example;

    /**
     * Only text and translation are set here, and key stays null, so recordAnswer ignores such
     * words and computeProgress skips them.
     */
    VocabWord(String[] textAndTranslation) {
        text = textAndTranslation[0].trim();
        translation = textAndTranslation[1].trim();
    }

    /**
     * columns: key | text | frequency and levels | optional note
     */
    VocabWord(String[] tkns , byte variant) {
        text = tkns[1].trim(); // may contain (a/an/the) if known
        // With articles disabled, one leading "a ", "an ", "the " or "to " is stripped,
        // case-sensitively; for example "to run" becomes "run".
        if ( !App.articlesEnabled) {
            if (text.startsWith("a ")) {
                text = text.substring(2);
            } else if (text.startsWith("an ")) {
                text = text.substring(3);
            } else if (text.startsWith("the ")) {
                text = text.substring(4);
            } else if (text.startsWith("to ")) {
                text = text.substring(3);
            }
        }
        key = tkns[0].trim();
        LocaleStrings strings = LocaleStrings.getInstance();
        translation = strings.getString(key).trim();
        final int len = key.length();
        // Characters 3 and 4 of the key hold the part-of-speech code, so the key needs at least
        // five characters.
        posCode = key.substring(3,5);

        // posIndex gives a numeric sort order: adjective 1, adverb 2, noun 3, verb 4 and anything
        // else 0.
        switch (posCode) {
            case "aj": posIndex = 1; break;
            case "av": posIndex = 2; break;
            case "nn": posIndex = 3; break;
            case "vb": posIndex = 4; break;
            default:
                posIndex = 0;
                break;
        }

        try {
            // The third column holds a number followed by optional S and W digits. For example,
            // "1200 S2 W3" gives frequency 1200, firstLevel '2' and secondLevel '3', and missing
            // digits leave the levels at char 0.
            Matcher m = QUANTITY_PATTERN.matcher(tkns[2]);
            if (m.find()) {
                frequency = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) firstLevel = m.group(2).charAt(0);
                if (!m.group(3).isEmpty()) secondLevel = m.group(3).charAt(0);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        LocaleStrings ls = LocaleStrings.getInstance();
        // The example sentence is stored under the key plus "-E", and an absent entry becomes an
        // empty string.
        String ex = (String) ls.strings.get(key+"-E");
        example = ex==null?"":ex;

        note = "";
        // A fourth column becomes the note only when App.isTenvoApp() holds; otherwise the note
        // stays empty.
        if (App.isTenvoApp()) {
            note = ( tkns.length > 3 ? tkns[3] : "");
        }

    } // end c'tor


    public final String getPosName() {
        String name = (String) Vocabulary.getInstance().posLabels.get(posCode); // can return null
        return name==null?"":name;
    }

    /**
     * lazily loads the stat stored for this word's key
     * @return the stat of this word
     */
    public final TermStat getStat() {
        // The stat is built once from the preferences saved under key, and later calls reuse the
        // same object, so changes made by recordAnswer are visible here.
        if (null == stat) {
            stat = new TermStat(key);
        }
        return stat;
    }

    /**
     * sets new stat for this term, according to result, and saves it
     *
     * @param callingObject: determines the type of task
     */
    public final void recordAnswer(Object callingObject, boolean hit) {

        // Without a key there is nothing to save under, so the stat is left untouched.
        if (null == key) return;

        // determine whether match, spell, listen or ...
        TermStat stat = getStat();
        int sstShift;

        final String key = this.key;
        Log.d(TAG, "current stat: " + Long.toHexString(stat.hits) + ", " + Long.toHexString(stat.tries));
        Log.d(TAG, "old color: " + Integer.toHexString(stat.computeColor()) );
        {
            final int typIndex;
            // The caller's class selects the slot: match 0, listen 1, spell 2, cards 3. An unknown
            // caller skips the update, but the color is still refreshed below.
            if (callingObject instanceof MatchFragment) {
                Log.d(TAG, "object " + callingObject.toString() + ", instance of match");
                typIndex = TermStat.TYPE_MATCH;
            } else if (callingObject instanceof SpellListenFragment || callingObject instanceof TokenizedSpellListenFragment) {
                Log.d(TAG, "object " + callingObject.toString() + ", instance of spellListen or spellListenExp");
                typIndex = TermStat.TYPE_LISTEN;
            } else if (callingObject instanceof SpellFragment || callingObject instanceof TokenizedSpellFragment) {
                Log.d(TAG, "object " + callingObject.toString() + ", instance of spell or spellExp");
                typIndex = TermStat.TYPE_SPELL;
            } else if (callingObject instanceof VocabCardsFragment) {
                Log.d(TAG, "object " + callingObject.toString() + ", instance of vocabcards");
                typIndex = TermStat.TYPE_CARDS;
            } else {
                Log.d(TAG, "object " + callingObject.toString() + ", unrecognized class");
                typIndex = -1; // do nothing
            }
            if (typIndex != -1) {
                // Each type owns a 4-bit history in the low 16 bits; for example spell (2) uses
                // bits 8 to 11.
                sstShift = (typIndex<<2); // 4-bit history field per task type

                Log.d(TAG, "hit? " + hit);
                // hits history: shift left by one, newest result in the lowest bit
                int newval = (int) (((stat.hits >> sstShift) & 0x7) << 1) | (hit?1:0);
                stat.hits = TermStat.replaceBits(stat.hits, 0xf, newval, sstShift); //hit: 0x1, or 0x0

                // tries history: shift left by one, a 1 for this try
                newval = (int) (((stat.tries >> sstShift) & 0x7) << 1) | 1;
                stat.tries = TermStat.replaceBits(stat.tries, 0xf, newval, sstShift);

                // set mastery level:
                // if success ratio > 0.5 -> level=2, else 1
                long shiftval = 0xf << (typIndex*4);
                TermStat xstat = stat;
                int lev = Long.bitCount(xstat.hits & shiftval) > Long.bitCount(xstat.tries & shiftval) / 2 ? 2:1;
                // The level goes into a 2-bit field at bit 32 plus twice the type, for example
                // bits 36 to 37 for spell. getSlotState reads 1 as -1 and 2 as +1.
                stat.hits = TermStat.replaceBits(stat.hits, 0x3, lev, 32 + (typIndex*2) );

                Log.d(TAG, "updated stat: " + Long.toHexString(stat.hits) + ", " + Long.toHexString(stat.tries));
                Log.i(TAG, "stat values MSSV: " + stat.getSlotState(32) + ", " + stat.getSlotState(34) + ", " + stat.getSlotState(36) + ", " + stat.getSlotState(38));

                // Hits are stored under the key and tries under the key plus "#".
                stat.save(key);

                Log.i(TAG, "new color: " + Integer.toHexString(stat.computeColor()));
            }
        }
        // Recomputes the cached color so getColor and the color sort reflect the new history.
        stat.refreshColor();

    } // end recordAnswer()

    public final int getColor() {
        final TermStat s = getStat();
        // -1 marks a color not yet computed. computeColor never returns -1 because its blue byte
        // is always zero.
        if (s.cachedColor == -1) {
            s.cachedColor =  s.computeColor();
        }

        return s.cachedColor;
    }

    /**
     * Bands the frequency: 1 to 299 purple, under 900 red, under 1800 yellow, under 3200 green and
     * under 5600 blue. Zero and 5600 or more give light gray, so for example 1000 gives yellow.
     */
    public final int getFrequencyColor() {
        int c = ColorResources.transparent_light_gray;
        if (frequency==0) return  c;
        if (frequency<300) c = ColorResources.purple_2;
        else
        if (frequency<900) c = ColorResources.red_2;
        else
        if (frequency<1800) c = ColorResources.yellow_2;
        else
        if (frequency<3200) c = ColorResources.green_2;
        else
        if (frequency<5600) c = ColorResources.blue_2;
        return c;
    }

    /**
     * Level digits '1', '2' and '3' map to purple, yellow and green; anything else, including the
     * default char 0, gives light gray.
     */
    public final int getFirstLevelColor() {
        return firstLevel=='1'?ColorResources.purple_2: (firstLevel=='2'?ColorResources.yellow_2: (firstLevel=='3'?ColorResources.green_2:ColorResources.transparent_light_gray));
    }

    public final int getSecondLevelColor() {
        return secondLevel=='1'?ColorResources.purple_2: (secondLevel=='2'?ColorResources.yellow_2: (secondLevel=='3'?ColorResources.green_2:ColorResources.transparent_light_gray));
    }

    /**
     * selects the "superior" of two stats;
     * "better score" means: first, more bits in the tries mask, if equal, better color is preferred
     * @param ja1: array containing hits and tries longs
     * @param ja2: same
     * @return: the preferred stat
     */
    static JSONArray pickPreferred(JSONArray ja1, JSONArray ja2) {
        // The first pair is the default, so it wins ties and is also returned when reading either
        // array throws.
        JSONArray ret = ja1;
        try {
            // Index 1 holds tries and index 0 holds hits. Only the low 16 try bits count, so for
            // example 0x00F3 gives 6.
            final int bits1 = TermStat.countLowBits(ja1.getLong(1));
            final int bits2 = TermStat.countLowBits(ja2.getLong(1));
            if (bits1 == bits2) {
                final TermStat st1 = new TermStat(ja1.getLong(0), ja1.getLong(1));
                final TermStat st2 = new TermStat(ja2.getLong(0), ja2.getLong(1));
                final int c1 = st1.computeColor();
                final int c2 = st2.computeColor();
                // With equal tries, the larger green-minus-red margin wins. That margin grows with
                // the hit ratio, so the better ratio is picked unless the rounded margins tie.
                final int comparison = Vocabulary.compareColors(c1,c2);
                switch(comparison) {
                    case -1: // 1 is better
                    case  0: // same
                        break;
                    case  1: // 2 is better
                        ret = ja2;
                        break;
                }
            } else {
                // more tries is better
                ret = bits2 > bits1 ? ja2:ja1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
} // end class VocabWord
