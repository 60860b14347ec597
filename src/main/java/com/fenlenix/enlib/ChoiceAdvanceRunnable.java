/*
 * Moves the multi-answer listening exercise to its next prompt once all correct options are found,
 * or schedules the finish when the deck is exhausted.
 */
package com.fenlenix.enlib;

final class ChoiceAdvanceRunnable implements Runnable {
    final ChoiceListenFragment choiceListenFragment;

    ChoiceAdvanceRunnable(ChoiceListenFragment f) {
        this.choiceListenFragment = f;
    }
    @Override
    public final void run() {
        // next() returning null means the cursor ran past the last prompt; showCurrentPrompt then
        // reaches the subclass's showEntry.
        if (choiceListenFragment.deck.next() != null) {
            choiceListenFragment.hideInstruction();
            choiceListenFragment.showCurrentPrompt();
        } else {
            choiceListenFragment.scheduleFinish();
        }
    }
}
