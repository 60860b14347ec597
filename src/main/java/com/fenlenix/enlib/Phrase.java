/*
 * Parses one pipe-separated deck line into a sentence, per-word tags and a source, picks one verb
 * at random as the answer, and builds two styled prompts: blankedText with the verb replaced by
 * underscores, and displayText with the answer centered in that blank. The constructor fixes the
 * answer and a provisional nine-character blank; layoutBlank, called once the choices are known,
 * resizes the blank and adds the spans.
 */
package com.fenlenix.enlib;

import android.text.SpannableStringBuilder;

import com.fenlenix.aux.AppUtils;

import java.util.Collection;
import java.util.regex.Matcher;

class Phrase {
    private final String TAG = Phrase.class.getSimpleName();
    final GuessFragment owner;

    String rawSentence;
    String[] words;
    String[] tags;
    String source;

    String answer;
    SpannableStringBuilder blankedText;
    SpannableStringBuilder displayText;

    Phrase(GuessFragment parent, String line) {
        owner = parent;

        // Parse words and POS tags
        String[] pair = line.split("\\s*\\|\\s*");
        // Underscores join multi-word tokens inside one whitespace-separated word; they become
        // spaces for speech and display.
        rawSentence = pair[1].replace('_', ' ');
        words = pair[1].split("\\s+");
        tags = pair[2].split("\\s+");
        source = pair[3];

        // Collect verb positions
        owner.tokenPositions.clear();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].startsWith("@v-")) {
                owner.tokenPositions.add(i);
            }
        }

        // Select a random verb
        // At least one "@v-" tag is required. With none, nextInt(0) throws
        // IllegalArgumentException.
        int pos = (int) owner.tokenPositions.get(AppUtils.random.nextInt(owner.tokenPositions.size()));
        // Leading and trailing non-word characters are stripped, so 'ran,' gives 'ran' and the
        // comma survives outside the blank below.
        answer = words[pos].replace('_', ' ').replaceAll("[^\\w]*$|^[^\\w]*","");

        // Blank out selected word
        blankedText = new SpannableStringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i == pos) {
                // replaceFirst treats the answer as a pattern and swaps it for nine underscores,
                // keeping punctuation: 'ran,' becomes '_________,'.
                blankedText.append(words[i].replace('_', ' ').replaceFirst(answer, "_________"));
            } else {
                blankedText.append(words[i].replace('_', ' '));
            }
            if (i < words.length - 1) blankedText.append(' ');
        }
    }

    /**
     * Puts the span over the first run of underscores; with no underscores the text is returned
     * unchanged.
     */
    private static SpannableStringBuilder applySpan(SpannableStringBuilder ssb, Object span) {
        Matcher matcher = GuessFragment.BLANK_PATTERN.matcher(ssb);
        if (matcher.find()) {
            ssb.setSpan(span, matcher.start(), matcher.end(), 273);
        }
        return ssb;
    }

    public void layoutBlank(Collection uniques) {

        // Determine the blank's length from the longest choice
        int maxWordLength = 0;
        for (Object o : uniques) {
            String word = (String) o;
            // Each choice is padded to the answer's length parity, so the longest candidate and
            // the answer differ by an even count and the answer can be centered exactly; Java's
            // remainder is negative for shorter words, which only lowers them. For example, answer
            // 'ran' (3) with choices 'walked' (6+1=7) and 'go' (2-1=1) gives a blank of 7.
            int padLength = (word.length() - answer.length()) % 2;
            if (word.length() + padLength > maxWordLength) maxWordLength = word.length() + padLength;
        }

        // Shape blank with max required length
        final String spaces = new String(new char[maxWordLength]).replace('\0', '_');
        String frame = blankedText.toString().replaceFirst("_+", spaces);
        blankedText.replace(0, blankedText.length(), frame);
        blankedText = applySpan(blankedText, GuessFragment.highlightSpan);
        // Monospace keeps the blank and the padded answer the same width whatever the letters.
        blankedText = applySpan(blankedText, GuessFragment.monospaceSpan);

        // Center answer in blank
        int spaceLeft = spaces.length() - answer.length();
        String string = spaces.replace("_", "\u00A0");
        String sub = string.substring(0, spaceLeft/2) + answer + string.substring(0, spaceLeft/2);
        int begin = blankedText.toString().indexOf('_');

        // Display blank with or w/o vocabulary word
        displayText = new SpannableStringBuilder(blankedText);
        // Because the replacement has the blank's exact length, the highlight span still covers
        // the same range, which is read back to lay the alternate green over the revealed answer.
        displayText.replace(begin, begin + sub.length(), sub);
        int hitStart = displayText.getSpanStart(GuessFragment.highlightSpan);
        int hitEnd = displayText.getSpanEnd(GuessFragment.highlightSpan);
        displayText.setSpan(GuessFragment.highlightSpanAlt, hitStart, hitEnd, 273);
    }

}
