// Stand-in for Google Play services' SignInButton (com.google.android.gms.common.SignInButton),
// with the obfuscated member names the app calls: a plain FrameLayout that layouts inflate.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SignInButton extends FrameLayout {
	/** The scopes the sign-in asks for (URIs). */
	public String[] a;
	int size;
	int colorScheme;

	public SignInButton(Context context) {
		super(context);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** setStyle(buttonSize, colorScheme, scopes) */
	public final void a(int buttonSize, int colorScheme, String[] scopes) {
		this.size = buttonSize;
		this.colorScheme = colorScheme;
		this.a = scopes;
	}
}
