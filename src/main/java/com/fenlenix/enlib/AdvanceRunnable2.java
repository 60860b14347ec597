package com.fenlenix.enlib;

/**
 * Posted after a correct answer. It shows the next prompt, or finishes when next() returns null at
 * the end.
 */
final class AdvanceRunnable2 implements Runnable {
    final ListenFragment listenFragment;

    AdvanceRunnable2(ListenFragment f) {
        this.listenFragment = f;
    }
    @Override
    public final void run() {
        if (listenFragment.deck.next() != null) {
            listenFragment.hideInstruction();
            listenFragment.showCurrentPrompt();
        } else {
            listenFragment.scheduleFinish();
        }
    }
}
