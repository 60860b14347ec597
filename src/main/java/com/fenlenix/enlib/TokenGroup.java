/*
 * Holds one group of lines plus the token pool offered for them; prepareLines lays out every
 * line's gaps against that shared pool.
 */
package com.fenlenix.enlib;

import com.fenlenix.aux.ItemCursor;

import java.util.ArrayList;

public final class TokenGroup {
	ItemCursor lines;

	ArrayList tokens;
	
	boolean active;
	final FillInFragment owner;
	
	protected TokenGroup(FillInFragment owner) {
		super();
		this.owner = owner;
		this.active = true;
		this.lines = new ItemCursor();
		this.tokens = new ArrayList();
	}

	final void prepareLines() {
		for (FillInLine l : (ArrayList<FillInLine>) lines.items) {
			l.layout(tokens);
		}
	}
}
