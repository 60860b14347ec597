/*
 * Moves the owning fragment's scene cursor back and redraws; when previous() returns null, the
 * display is left unchanged.
 */
package com.fenlenix.enlib;

import android.view.View;

final class DialoguePrevListener implements View.OnClickListener {
	final DialogueFragment fragment; 
	
	DialoguePrevListener(DialogueFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		if (fragment.entries.previous() != null) {
			fragment.showEntry();
		}
	}
}
