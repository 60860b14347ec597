/*
 * Click listener on each token view; it hands the clicked view to the fragment's onTokenClicked
 * for checking.
 */
package com.fenlenix.enlib;

import android.view.View;

public final class FillInTokenClickListener implements View.OnClickListener {

	final FillInFragment owner;
	
	protected FillInTokenClickListener(FillInFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onTokenClicked(v);
	}
	
}
