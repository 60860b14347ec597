/*
 * Shared by both example text views; it only toggles the parent's interception and never consumes
 * the event.
 */
package com.fenlenix.enlib;

import android.view.MotionEvent;
import android.view.View;

// keeps the parent from intercepting touches while the text is being scrolled
final class VocabDialogScrollTouchListener implements View.OnTouchListener {
	final VocabDialogFragment owner;
	VocabDialogScrollTouchListener(VocabDialogFragment owner) { this.owner = owner; }
	@Override
	public final boolean onTouch (View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Down blocks the parent's interception and up releases it, so a drag on the text
			// stays with the text view.
			owner.rootView.getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			owner.rootView.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Returning false leaves the event to the TextView, so its own handling, such as
		// scrolling, still runs.
		return false;
	}
}
