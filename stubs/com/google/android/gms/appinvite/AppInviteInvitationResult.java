// Stand-in for Google Play services' AppInviteInvitationResult (com.google.android.gms.appinvite).
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A class here, while the library's is an interface.
 */
public final class AppInviteInvitationResult implements Result {
	final Status status;

	public AppInviteInvitationResult(Status status) {
		this.status = status;
	}

	@Override
	public final Status getStatus() {
		return status;
	}
}
