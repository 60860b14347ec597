/*
 * Tapping the result cover finishes the lesson through the fragment's callback.
 */
package com.fenlenix.enlib;

import android.view.View;

final class ResultCoverClickListener implements View.OnClickListener {
	final ResultFragment fragment;
	
	ResultCoverClickListener(ResultFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.callback.finishLesson();
	}
}
