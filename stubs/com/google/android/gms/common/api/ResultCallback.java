// Stand-in for Google Play services' ResultCallback (com.google.android.gms.common.api), under
// its readable name, as the snapshot code calls it.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
