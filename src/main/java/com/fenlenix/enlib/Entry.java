package com.fenlenix.enlib;

/**
 * One line of a Prompt: speech is spoken, display is shown, and pauseBefore marks a correct
 * option.
 */
final class Entry {
    final Prompt owner;
    String speech, display;
    boolean pauseBefore;

    Entry(Prompt owner, String speech, String display, boolean pauseBefore) {
        super();
        this.owner = owner;
        this.speech = speech;
        this.display = display;
        this.pauseBefore = pauseBefore;
    }
}
