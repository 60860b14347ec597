// Stand-in for Google Play services' AppInviteInvitationResult, under the obfuscated name the app
// calls: a() is getStatus.
package com.google.android.gms.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public final class f implements w {
	final Status status;

	public f(Status status) {
		this.status = status;
	}

	/** getStatus */
	public final Status a() {
		return status;
	}
}
