// Stand-in for Google Play services' GooglePlayServicesUtil, under the obfuscated name the app
// calls: a(errorCode, activity, requestCode) is getErrorDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;

public final class e {
	private e() {
	}

	/**
	 * The dialog that lets the user fix the error. Play services is not on this device, so there
	 * is none: null, and the caller shows its own message.
	 */
	public static Dialog a(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}
