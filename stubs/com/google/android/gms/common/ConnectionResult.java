// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Holds a connection error; only SIGN_IN_REQUIRED is defined here, while the library has many
 * codes plus isSuccess and getResolution.
 */
public final class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	final int errorCode;
	/** What resolves the error; null when nothing can. */
	final PendingIntent resolution;
	final String errorMessage;

	public ConnectionResult(int errorCode, PendingIntent resolution, String message) {
		this.errorCode = errorCode;
		this.resolution = resolution;
		errorMessage = message;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution, if there is one. */
	public final void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + errorCode + ", resolution=" + resolution + ", message=" + errorMessage + "}";
	}
}
