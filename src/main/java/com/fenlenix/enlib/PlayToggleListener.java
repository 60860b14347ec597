/*
 * Sends a tap on the prompt cover to togglePromptSpeech, which subclasses may override.
 */
package com.fenlenix.enlib;

import android.view.View;

final class PlayToggleListener implements View.OnClickListener {
    final ListenFragment listenFragment;

    PlayToggleListener(ListenFragment f) {
        this.listenFragment = f;
    }
    @Override
    public final void onClick(View v) {
        listenFragment.togglePromptSpeech();
    }
}
