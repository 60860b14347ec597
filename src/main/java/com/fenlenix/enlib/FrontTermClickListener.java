/*
 * Speaks the text of the deck's current word when the front side's term is tapped.
 */
package com.fenlenix.enlib;

import android.view.View;

final class FrontTermClickListener implements View.OnClickListener {
	final VocabDialogFragment owner;
	FrontTermClickListener(VocabDialogFragment owner) { this.owner = owner; }	@Override
	public final void onClick(View v) {
		SpeechManager.say(((VocabWord)owner.deck.current()).text, false); }
}
