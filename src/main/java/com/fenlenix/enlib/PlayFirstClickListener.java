/*
 * Toggles speech of the first sample sentence, using the button's activated state as its playing
 * flag.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

final class PlayFirstClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final TextView playButton;
    final TtsCompletionListener speaker;
    final View playMarker;
    PlayFirstClickListener(HelpDialog dialog, TextView playButton, TtsCompletionListener speaker, View playMarker) {
        this.dialog = dialog;
        this.playButton = playButton;
        this.speaker = speaker;
        this.playMarker = playMarker;
    }

    @Override
    public final void onClick(View view) {
        // While active, a tap calls say with empty text and true and clears the flag; otherwise it
        // speaks the button text with the completion listener and clears the marker, so these
        // handlers leave only one view active.
        if (playButton.isActivated()) {
            SpeechManager.say("", true);
            playButton.setActivated(false);
        }
        else {
            SpeechManager.sayWithCallback(playButton.getText().toString(), false, speaker);
            playButton.setActivated(true);
            playMarker.setActivated(false);
        }
    }
}
