package com.fenlenix.enlib;

import android.view.View;

/**
 * Forwards token clicks to the fragment; the clicked view must be a TextView.
 */
public final class TokenClickListener3 implements View.OnClickListener {

	final FillInFragment owner;
	
	protected TokenClickListener3(FillInFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onTokenClicked(v);
	}
	
}
