// Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener, under the
// obfuscated name the app calls.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface p {
	void onConnectionFailed(ConnectionResult result);
}
