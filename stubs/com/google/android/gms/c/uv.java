// Stand-in for Google Play services' AppInvite API implementation, under the obfuscated name the
// app calls: a(client, activity, autoLaunch) is getInvitation. No invitation can reach this
// device, so the result it delivers is not a success.
package com.google.android.gms.c;

import android.app.Activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.t;

public final class uv implements com.google.android.gms.a.c {
	public uv() {
	}

	@Override
	public final t a(l client, Activity activity, boolean autoLaunch) {
		return new t(new com.google.android.gms.a.f(new Status(Status.ERROR, "no invitation")));
	}
}
