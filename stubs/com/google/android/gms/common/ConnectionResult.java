// Stand-in for Google Play services' ConnectionResult, with the obfuscated member names the app
// calls: c is the error code, e the message, a() hasResolution, a(Activity, int)
// startResolutionForResult.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	/** The error code. */
	public final int c;
	/** What resolves the error; null when nothing can. */
	final PendingIntent d;
	/** The error message. */
	public final String e;

	public ConnectionResult(int errorCode, PendingIntent resolution, String message) {
		c = errorCode;
		d = resolution;
		e = message;
	}

	/** hasResolution */
	public final boolean a() {
		return d != null;
	}

	/** startResolutionForResult: starts the resolution, if there is one. */
	public final void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (a()) {
			activity.startIntentSenderForResult(d.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + c + ", resolution=" + d + ", message=" + e + "}";
	}
}
