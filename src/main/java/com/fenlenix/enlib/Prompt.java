package com.fenlenix.enlib;

import java.util.ArrayList;

/**
 * entries[0] is the prompt (speech is spoken, display is shown). entries[1..] are options, and
 * correctOption marks the correct ones.
 */
public final class Prompt {
    final ListenFragment owner;
    ArrayList entries;

    Prompt(ListenFragment f) {
        this.owner = f;
        this.entries = new ArrayList();
    }

    // we have 1 text prompt line, than at least one option line of the correct description
    final void addEntry(String spoken, String text) {
        entries.add(new Entry(this, spoken, text, false));
    }
    final void addOption(String text, boolean correct, boolean secondBySynonynm) {
        // Without secondBySynonynm the speech is empty, and selection plays a tone instead.
        entries.add(new Entry(this, secondBySynonynm ? text : "", text, correct));
    }
    /**
     * Returns an option index. A correct option at entries[3] gives 2. With no marked option it
     * gives -1.
     */
    final int findPauseIndex() { // the first entry is prompt text hence run over and jump to +1
        int pauseIndex = -1;
        for (int i = 1; i < entries.size(); i++) {
            if (((Entry) entries.get(i)).correctOption) {
                pauseIndex = i - 1;
                break;
            }
        }
        return pauseIndex; // pauseIndex - 1, since options are starting from the second position
    }
    /**
     * i is an option index, offset by one past the prompt entry.
     */
    final String getSpeech(int i) {
        return ((Entry) entries.get(i+1)).speech; // option texts are speech attributes, first is prompt
    }
    final String getPrompt() {
        return ((Entry) entries.get(0)).display;
    }
    final boolean isCorrect(int i) {
        return ((Entry) entries.get(i + 1)).correctOption;
    }
    final int optionCount() {
        return entries.size()-1; // first entry is prompt question
    }

    final boolean speak() {
        // Underscore runs become pauses, so "I ___ home" is said as "I <pause> home". The result
        // sets the cover's activated state.
        return SpeechManager.sayWithCallback(((Entry) entries.get(0)).speech.replaceAll("_+","<pause>"), true, owner.stats);
    }
}
