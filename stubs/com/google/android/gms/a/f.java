// Stand-in for Google Play services' AppInviteInvitationResult, under the obfuscated name the app
// calls.
package com.google.android.gms.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class f implements Result {
	final Status status;

	public f(Status status) {
		this.status = status;
	}

	@Override
	public final Status getStatus() {
		return status;
	}
}
