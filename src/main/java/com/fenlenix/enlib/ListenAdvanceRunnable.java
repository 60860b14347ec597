/*
 * Advances a ListenFragment after a correct answer: the next prompt is shown, or the finish is
 * scheduled once the deck runs out.
 */
package com.fenlenix.enlib;

final class ListenAdvanceRunnable implements Runnable {
    final ListenFragment listenFragment;

    ListenAdvanceRunnable(ListenFragment listenFragment) {
        this.listenFragment = listenFragment;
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
