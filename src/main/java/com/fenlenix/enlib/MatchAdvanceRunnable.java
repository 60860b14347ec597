/*
 * Moves the matching exercise to the next word in the bag, resetting the per-question flag, or
 * schedules the finish when no word is left.
 */
package com.fenlenix.enlib;

final class MatchAdvanceRunnable implements Runnable {
    final MatchFragment matchFragment;

    MatchAdvanceRunnable(MatchFragment f) {
        this.matchFragment = f;
    }
    @Override
    public final void run() {
        if (matchFragment.bag.hasNext()) {
            matchFragment.bag.next();
            // Each new question starts with no miss recorded; MatchChoiceClickListener clears the
            // flag on a wrong tap.
            matchFragment.allowResetOnSuccess = true;
            matchFragment.hideInstruction();
            matchFragment.showQuestion();
        } else {
            matchFragment.scheduleFinish();
        }
    }
}
