/*
 * Handles the next button shown after a solved phrase: it hides and disables the button again,
 * plays a tone, unlocks the scrolling that ShowNextRunnable locked, and draws the phrase the
 * cursor already advanced to.
 */
package com.fenlenix.enlib;

import android.view.View;

final class GuessNextClickListener implements View.OnClickListener {
    final GuessFragment owner;

    GuessNextClickListener(GuessFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        owner.nextButton.setVisibility(View.INVISIBLE);
        owner.nextButton.setClickable(false);
        App.playCorrectTone();
        if (owner.scrollView != null) owner.scrollView.setScrollingEnabled(true);
        owner.showCurrentPhrase();
    }
}
