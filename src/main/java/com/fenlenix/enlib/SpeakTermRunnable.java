/*
 * Speaks the word that is current when it runs, not when it was posted, passing true to
 * SpeechManager.say.
 */
package com.fenlenix.enlib;

final class SpeakTermRunnable implements Runnable {
	final VocabDialogFragment owner;
	SpeakTermRunnable(VocabDialogFragment owner) { this.owner = owner; }	@Override
	public final void run() { SpeechManager.say(((VocabWord)owner.deck.current()).text, true); }
}
