// Stand-in for Google Play services' PlusOneButton (com.google.android.gms.plus.PlusOneButton): a
// plain FrameLayout that layouts inflate.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.Preconditions;

public final class PlusOneButton extends FrameLayout {
	/** The URL to +1. */
	String url;
	/** The request code of the activity the button starts. */
	int activityRequestCode;

	public PlusOneButton(Context context) {
		super(context);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Points the button at url; it must be placed in an Activity. */
	public final void initialize(String url, int activityRequestCode) {
		Preconditions.checkArgument(getContext() instanceof Activity,
				"To use this method, the PlusOneButton must be placed in an Activity. Use initialize(String, OnPlusOneClickListener).");
		this.url = url;
		this.activityRequestCode = activityRequestCode;
		refresh(getContext());
	}

	/**
	 * Refreshes the button from url and activityRequestCode. The +1 service is not on this device,
	 * so there is no count or state to show: the button stays as it is.
	 */
	final void refresh(Context context) {
	}
}
