// Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api). The
// stand-in services answer at once, so the result is ready when this is made: await() returns it
// on any thread, and a callback gets it on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/** Blocks until the result is ready (it already is) and returns it. */
	public final R await() {
		return result;
	}

	/** The callback is called with the result on the main looper. */
	public final void setResultCallback(final ResultCallback<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
