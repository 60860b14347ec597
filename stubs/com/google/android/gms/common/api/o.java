// Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks, under the obfuscated
// name the app calls.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface o {
	void onConnected(Bundle connectionHint);

	void onConnectionSuspended(int cause);
}
