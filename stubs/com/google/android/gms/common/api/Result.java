// Stand-in for Google Play services' Result (com.google.android.gms.common.api.Result): what a
// PendingResult delivers to its ResultCallback.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
