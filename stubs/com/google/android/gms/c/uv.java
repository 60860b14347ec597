// Stand-in for Google Play services' AppInvite API implementation, under the obfuscated name the
// app calls: a(client, activity, autoLaunch) is getInvitation. No invitation can reach this
// device, so the result it delivers is not a success.
package com.google.android.gms.c;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class uv implements com.google.android.gms.a.c {
	public uv() {
	}

	@Override
	public final PendingResult<com.google.android.gms.a.f> a(GoogleApiClient client, Activity activity, boolean autoLaunch) {
		return new PendingResult<com.google.android.gms.a.f>(new com.google.android.gms.a.f(new Status(Status.ERROR, "no invitation")));
	}
}
