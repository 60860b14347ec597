/*
 * Toggles speech of the translation text, using the translation marker's activated state as its
 * playing flag, in the same way as the first play button.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

final class PlayToggleClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final View playMarker;
    final TextView translateText;
    final TtsCompletionListener speaker;
    final TextView playButton;
    PlayToggleClickListener(HelpDialog dialog, View playMarker, TextView translateText, TtsCompletionListener speaker, TextView playButton) {
        this.dialog = dialog;
        this.playMarker = playMarker;
        this.translateText = translateText;
        this.speaker = speaker;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View view) {
        // Starting here clears the first play button's flag, and that button clears this marker
        // when it starts, so between them these handlers keep at most one of the two active.
        if (playMarker.isActivated()) {
            SpeechManager.say("", true);
            playMarker.setActivated(false);
        }
        else {
            SpeechManager.sayWithCallback(translateText.getText().toString(), false, speaker);
            playMarker.setActivated(true);
            playButton.setActivated(false);
        }
    }
}
