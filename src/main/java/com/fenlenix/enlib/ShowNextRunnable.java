/*
 * Runs after a correct pick: if more phrases remain it advances the cursor, locks scrolling and
 * reveals the next button, pressing it at once in timed mode so no tap is needed; otherwise it
 * finishes the exercise.
 */
package com.fenlenix.enlib;

import android.view.View;

final class ShowNextRunnable implements Runnable {
    final GuessFragment owner;

    ShowNextRunnable(GuessFragment parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.hideInstruction();
        if (owner.deck.hasNext()) {
            owner.deck.next();
            if (owner.scrollView != null)  owner.scrollView.setScrollingEnabled(false);
            owner.nextButton.setClickable(true);
            owner.nextButton.setVisibility(View.VISIBLE);
            if (owner.timed) {
                owner.nextButton.performClick();
            }
        } else {
            owner.scheduleFinish();
        }
    }
}
