/*
 * Advances the owning fragment's scene cursor and redraws; when next() returns null, the display
 * is left unchanged.
 */
package com.fenlenix.enlib;

import android.view.View;

final class DialogueNextListener implements View.OnClickListener {
	final DialogueFragment fragment; 
	
	DialogueNextListener(DialogueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.entries.next() != null) {
			fragment.showEntry();
		}
	}

}
