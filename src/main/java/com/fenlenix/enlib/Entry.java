package com.fenlenix.enlib;

/**
 * One line of a Prompt: speech is spoken, display is shown, and correctOption marks a correct
 * option.
 */
final class Entry {
    final Prompt owner;
    String speech, display;
    boolean correctOption;

    Entry(Prompt owner, String speech, String display, boolean correctOption) {
        super();
        this.owner = owner;
        this.speech = speech;
        this.display = display;
        this.correctOption = correctOption;
    }
}
