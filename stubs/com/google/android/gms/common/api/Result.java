// Stand-in for Google Play services' Result (com.google.android.gms.common.api.Result), under its
// readable name, as the snapshot code calls it.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
