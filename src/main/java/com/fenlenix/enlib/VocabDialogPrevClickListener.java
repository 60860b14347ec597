/*
 * On a previous click, when the deck has a previous word, moves back and shows it. It hides this
 * button at the first word and reveals the next button if hidden.
 */
package com.fenlenix.enlib;

import android.view.View;

final class VocabDialogPrevClickListener implements View.OnClickListener {
	final View bPrev, bNext;
	final VocabDialogFragment owner;

	VocabDialogPrevClickListener(VocabDialogFragment owner, View bPrev, View bNext) {
		this.owner = owner;
		this.bPrev = bPrev;
		this.bNext = bNext;
	}
	@Override
	public final void onClick(View v) {
		// Slide animations are swapped only on a change of direction, so repeated clicks keep the
		// current pair.
		if (owner.direction != -1) {
			owner.switcher.setInAnimation(owner.slideInLeft);
			owner.switcher.setOutAnimation(owner.slideOutRight);
			owner.direction = -1; }
		if (owner.deck.hasPrevious()) {
			owner.deck.previous();
			owner.showCurrentCard();
			if (!owner.deck.hasPrevious()) {
				bPrev.startAnimation(owner.slideOutRight);
				bPrev.setVisibility(View.INVISIBLE); }
			if (bNext.getVisibility() == View.INVISIBLE) {
				bNext.startAnimation(owner.slideInLeft);
				bNext.setVisibility(View.VISIBLE); }
		}
	}
}
