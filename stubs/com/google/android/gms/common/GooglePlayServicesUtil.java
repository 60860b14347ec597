// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	/**
	 * The dialog that lets the user fix the error. Play services is not on this device, so there
	 * is none: null, and the caller shows its own message.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
