// Stand-in for Google Play services' PlusOneButton (com.google.android.gms.plus.PlusOneButton): a
// plain FrameLayout that layouts inflate.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class PlusOneButton extends FrameLayout {
	/** The URL to +1. */
	public String url;
	/** The request code of the activity the button starts. */
	public int activityRequestCode;

	public PlusOneButton(Context context) {
		super(context);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Refreshes the button from url and activityRequestCode. The +1 service is not on this device,
	 * so there is no count or state to show: the button stays as it is.
	 */
	public final void refresh(Context context) {
	}
}
