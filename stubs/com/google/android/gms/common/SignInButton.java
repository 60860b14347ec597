// Stand-in for Google Play services' SignInButton (com.google.android.gms.common.SignInButton): a
// plain FrameLayout that layouts inflate.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SignInButton extends FrameLayout {
	public static final int SIZE_STANDARD = 0;
	public static final int COLOR_LIGHT = 1;

	int size;
	int colorScheme;

	public SignInButton(Context context) {
		super(context);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the values, while the library's button redraws in the new style.
	 */
	public final void setStyle(int buttonSize, int colorScheme) {
		this.size = buttonSize;
		this.colorScheme = colorScheme;
	}
}
