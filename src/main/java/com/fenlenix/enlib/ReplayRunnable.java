package com.fenlenix.enlib;

/**
 * Delayed auto-play from showCurrentPrompt. It does nothing once the fragment is hidden.
 */
final class ReplayRunnable implements Runnable {
    final ListenFragment listenFragment;

    ReplayRunnable(ListenFragment f) {
        this.listenFragment = f;
    }
    @Override
    public final void run() {
        if (listenFragment.userVisible) { listenFragment.togglePromptSpeech(); }
    }
}
