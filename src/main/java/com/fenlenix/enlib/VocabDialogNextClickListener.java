/*
 * On a next click, when the deck has a next word, advances to it and shows it. It reveals the
 * previous button if hidden and hides this one at the last word.
 */
package com.fenlenix.enlib;

import android.view.View;

final class VocabDialogNextClickListener implements View.OnClickListener {
	final View bPrev, bNext;
	final VocabDialogFragment owner;

	VocabDialogNextClickListener(VocabDialogFragment owner, View bPrev, View bNext) {
		this.owner = owner;
		this.bPrev = bPrev;
		this.bNext = bNext;
	}
	@Override
	public final void onClick(View v) {
		// Slide animations are swapped only on a change of direction, so repeated clicks keep the
		// current pair.
		if (owner.direction != +1) {
			owner.switcher.setInAnimation(owner.slideInRight);
			owner.switcher.setOutAnimation(owner.slideOutLeft);
			owner.direction = +1; }
		if (owner.deck.hasNext()) {
			owner.deck.next();
			owner.showCurrentCard();
			if (bPrev.getVisibility() == View.INVISIBLE) {
				bPrev.startAnimation(owner.slideInRight);
				bPrev.setVisibility(View.VISIBLE); }
			if (!owner.deck.hasNext()) {
				bNext.startAnimation(owner.slideOutLeft);
				bNext.setVisibility(View.INVISIBLE); }
		}
	}
}
