/*
 * Waits for the first layout so the TextView's line count is known, then lets the fragment decide
 * on scrolling and unregisters itself so this runs once.
 */
package com.fenlenix.enlib;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VocabDialogFragment owner;
	TextView textView;
	LineCountLayoutListener(VocabDialogFragment owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}
	@Override
	public final void onGlobalLayout() {
		owner.updateScrolling(textView);
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
