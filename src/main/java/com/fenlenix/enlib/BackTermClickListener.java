/*
 * Speaks the text of the deck's current word when the back side's term is tapped.
 */
package com.fenlenix.enlib;

import android.view.View;

final class BackTermClickListener implements View.OnClickListener {
	final VocabDialogFragment owner;
	BackTermClickListener(VocabDialogFragment owner) { this.owner = owner; }	@Override
	public final void onClick(View v) {
		SpeechManager.say(((VocabWord)owner.deck.current()).text, false); }
}
