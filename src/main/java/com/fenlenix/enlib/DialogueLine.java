/*
 * Holds one parsed dialogue row: speaker mark, spoken text and translation, each trimmed of
 * surrounding whitespace.
 */
package com.fenlenix.enlib;

final class DialogueLine {
	final DialogueFragment owner;
	String mark;
	String text;
	String translation;
	
	DialogueLine(DialogueFragment owner, String mark, String text, String translation) {
		this.owner = owner;
		this.mark = mark.trim();
		this.text = text.trim();
		this.translation = translation.trim();
	}
}
