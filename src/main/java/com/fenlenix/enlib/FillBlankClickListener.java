/*
 * On a tap, plays a feedback tone and writes the input view's text into each blank of the message
 * view.
 */
package com.fenlenix.enlib;

import android.view.View;
import android.widget.TextView;

final class FillBlankClickListener implements View.OnClickListener {
    final HelpDialog dialog;
    final TextView messageView;
    final TextView inputView;
    FillBlankClickListener(HelpDialog dialog, TextView messageView, TextView inputView) {
        this.dialog = dialog;
        this.messageView = messageView;
        this.inputView = inputView;
    }

    @Override
    public final void onClick(View v) {
        App.playFeedbackTone(true);
        String es = messageView.getText().toString();
        // Each run of underscores counts as one blank, so "A ___ B" with input "cat" becomes "A
        // cat B"; once no underscores remain, later taps leave the text unchanged.
        es = es.replaceAll("[_]+", inputView.getText().toString());
        messageView.setText(es);
    }
}
