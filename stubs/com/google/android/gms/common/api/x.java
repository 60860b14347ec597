// Stand-in for Google Play services' ResultCallback, under the obfuscated name the app calls.
package com.google.android.gms.common.api;

public interface x {
	void a(w result);
}
