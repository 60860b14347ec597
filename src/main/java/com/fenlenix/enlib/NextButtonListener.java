/*
 * Continues to the next sentence: it hides and disables the next button, plays a tone, unlocks
 * scrolling and shows the entry that CompletionCheck moved the deck to.
 */
package com.fenlenix.enlib;

import android.view.View;

final class NextButtonListener implements View.OnClickListener {

	final BuildSentenceFragment fragment;

	NextButtonListener(BuildSentenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.nextButton.setVisibility(View.INVISIBLE);
		fragment.nextButton.setClickable(false);
		App.playCorrectTone();

		if (fragment.scrollView != null) {
			fragment.scrollView.setScrollingEnabled(true);
		}

		// continue
		fragment.displayEntry();
	}
}
