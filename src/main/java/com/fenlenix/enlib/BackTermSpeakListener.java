/*
 * Click handler for the back card's term view: it passes the fragment's current word text to
 * SpeechManager.say with false as the second argument.
 */
package com.fenlenix.enlib;

import android.view.View;

final class BackTermSpeakListener implements View.OnClickListener {
    final FlashcardFragment fragment;

    BackTermSpeakListener(FlashcardFragment flashcardFragment) {
        fragment = flashcardFragment;
    }

    @Override
    public final void onClick(View view) {
        SpeechManager.say(((VocabWord) fragment.bag.current()).text, false);
    }
}
