/*
 * Runs after a spoken sentence ends: it moves the deck to the next entry and exposes the next
 * button, or schedules the exercise's finish when no entry is left.
 */
package com.fenlenix.enlib;

import android.view.View;

final class CompletionCheck implements Runnable {

	final BuildSentenceFragment fragment;
	CompletionCheck(BuildSentenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.hideInstruction();

		if (fragment.entryDeck.hasNext()) {
			// The cursor advances here, so the displayEntry call from the next button shows the
			// new entry; in timed mode performClick runs that step at once.
			fragment.entryDeck.next();

			if (fragment.scrollView != null) {
				fragment.scrollView.setScrollingEnabled(false);
			}

			View view = fragment.nextButton;
			fragment.nextButton.setClickable(true);
			fragment.nextButton.setVisibility(View.VISIBLE);

			// in timed mode, proceed automatically
			if (fragment.timed) {
				fragment.nextButton.performClick();
			}

		} else {
			fragment.scheduleFinish();
		}
	}
}
