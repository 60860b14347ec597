package com.fenlenix.enlib;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Variant that spells a term word by word, with tokens drawn from the whole deck.
 */
public class TokenizedSpellFragment extends SpellFragment {

    private static final String TAG = TokenizedSpellFragment.class.getSimpleName();

    final String splitRegex2 = splitRegex();

    @Override
    final String splitRegex() {
        return "(?=\\s+\\w)";
    }

    @Override
    final void startTimer() {
        // Set before buildTokenButtons runs, so buttons use the word-sized layout.
        letterLayoutRes = LayoutIds.fc_build_token;
        expectedTokens = new ArrayList();
        tokenPool = new ArrayList();
        for (VocabWord word : (ArrayList<VocabWord>) activeDeck.items) {
            String[] tokens = word.text.split("(?=\\s+\\w)");
            new StringBuilder("term: '").append(word.text).append("' tokenized:");
            for (int i = 0; i < tokens.length; i++) {
                // The pool keeps duplicates. Its size is the exercise total.
                tokenPool.add(setInstructionText(tokens[i]));
            }
        }
    }

    @Override
    protected boolean updateTimerText() {
        return false;
    }

    @Override
    final void refreshCover() {
        setTotals(tokenPool.size(), tokenPool.size(), false);
    }

    @Override
    final String setInstructionText(String instruction) {

        // Dynamically reduces case when displaying word
        instruction = instruction.trim();
        instruction = (instruction.equals("I") || instruction.startsWith("I'") || instruction.endsWith("*"))
                ? instruction
                : instruction.toLowerCase(Locale.US);

        // Strips whitespace and punctuation, turns underscores into spaces
        instruction = instruction.replaceAll("[\\s\\?\\!\\.\\,\\;]", "").replace("_", " ");

        return instruction;
    }

}
