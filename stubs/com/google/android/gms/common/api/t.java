// Stand-in for Google Play services' PendingResult, under the obfuscated name the app calls. The
// stand-in services answer at once, so the result is ready when this is made; a callback set with
// a(x) gets it on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class t {
	final w result;

	public t(w result) {
		this.result = result;
	}

	/** Sets the result callback: it is called with the result on the main looper. */
	public final void a(final x callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
