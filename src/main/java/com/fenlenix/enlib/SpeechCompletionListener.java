/*
 * Called when the sentence read after a correct pick finishes; it hands the advance to the
 * fragment's handler through postAdvance.
 */
package com.fenlenix.enlib;

import android.speech.tts.TextToSpeech;

final class SpeechCompletionListener implements TextToSpeech.OnUtteranceCompletedListener {
    final GuessFragment owner;

    SpeechCompletionListener(GuessFragment parent) {
        owner = parent;
    }

    @Override
    public void onUtteranceCompleted(String string) {
        owner.postAdvance();
    }
}
