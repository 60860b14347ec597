/*
 * Turns the spelling drill into sentence building: tiles are whole words, split before each
 * whitespace that precedes a word character, and distractors come from the words of every sentence
 * in the active deck.
 */
package com.fenlenix.enlib;

import java.util.ArrayList;
import java.util.Locale;

public class TokenizedSpellFragment extends SpellFragment {

    private static final String TAG = TokenizedSpellFragment.class.getSimpleName();

    final String tokenSplitRegex = splitRegex();

    @Override
    final String splitRegex() {
        // 'I like tea.' splits into 'I', ' like' and ' tea.', so pieces keep their leading space
        // for the partial display.
        return "(?=\\s+\\w)";
    }

    @Override
    final void buildTokenPool() {
        // Switched to the word tile layout here, before buildTokenButtons inflates any tiles.
        letterLayoutRes = LayoutIds.fc_build_token;
        expectedTokens = new ArrayList();
        tokenPool = new ArrayList();
        // Every token of every active sentence is kept, duplicates included, so the pool size is
        // the deck's total token count that setDeckTotals uses.
        for (VocabWord word : (ArrayList<VocabWord>) activeDeck.items) {
            String[] tokens = word.text.split("(?=\\s+\\w)");
            for (int i = 0; i < tokens.length; i++) {
                tokenPool.add(normalizeToken(tokens[i]));
            }
        }
    }

    @Override
    protected boolean isListenVariant() {
        return false;
    }

    @Override
    final void setDeckTotals() {
        setTotals(tokenPool.size(), tokenPool.size(), false);
    }

    @Override
    final String normalizeToken(String token) {

        // Dynamically reduces case when displaying word
        token = token.trim();
        // 'I', words starting with I' and words ending in '*' keep their case, and all others are
        // lowercased; after the strip below, ' tea.' becomes 'tea'.
        token = (token.equals("I") || token.startsWith("I'") || token.endsWith("*"))
                ? token
                : token.toLowerCase(Locale.US);

        // Strips whitespace and punctuation, turns underscores into spaces
        token = token.replaceAll("[\\s\\?\\!\\.\\,\\;]", "").replace("_", " ");

        return token;
    }

}
