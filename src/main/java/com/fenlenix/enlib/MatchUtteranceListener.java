package com.fenlenix.enlib;

import android.speech.tts.TextToSpeech;

/**
 * After the spoken correct answer, scheduleAdvance locks the options and schedules the advance.
 */
final class MatchUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final MatchFragment matchFragment;

    MatchUtteranceListener(MatchFragment f) {
        this.matchFragment = f;
    }

    @Override
    public final void onUtteranceCompleted(String utteranceId) {
        matchFragment.scheduleAdvance();
    }
}
