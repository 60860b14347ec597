/*
 * Speaks the second sample sentence without a completion callback and clears the activated state
 * of the first play button.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

final class PlaySecondClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final TextView playButton;
    final TextView firstButton;
    final View secondButton;
    PlaySecondClickListener(HelpDialog dialog, TextView playButton, TextView firstButton, View secondButton) {
        this.dialog = dialog;
        this.playButton = playButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(View view) {
        // There is no toggle: nothing marks this view active, so each tap calls say again;
        // secondButton receives the translation marker, so that is cleared too.
        SpeechManager.say(playButton.getText().toString(), false);
        firstButton.setActivated(false);
        secondButton.setActivated(false);
    }
}
