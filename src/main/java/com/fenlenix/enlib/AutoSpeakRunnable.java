/*
 * Runnable that, when run, passes the text of the flashcard fragment's current word to
 * SpeechManager.say with the flag true.
 */
package com.fenlenix.enlib;

final class AutoSpeakRunnable implements Runnable {
    final FlashcardFragment fragment;

    AutoSpeakRunnable(FlashcardFragment flashcardFragment) {
        fragment = flashcardFragment;
    }

    @Override
    public final void run() {
        SpeechManager.say(((VocabWord) fragment.bag.current()).text, true);
    }
}
