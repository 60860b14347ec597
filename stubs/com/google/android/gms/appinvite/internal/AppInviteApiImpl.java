// Stand-in for Google Play services' implementation of the AppInvite API
// (com.google.android.gms.appinvite.AppInviteApi). No invitation can reach this device, so the
// result getInvitation delivers is not a success.
package com.google.android.gms.appinvite.internal;

import android.app.Activity;

import com.google.android.gms.appinvite.AppInviteApi;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppInviteApiImpl implements AppInviteApi {
	public AppInviteApiImpl() {
	}

	@Override
	public final PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity,
			boolean autoLaunch) {
		return new PendingResult<AppInviteInvitationResult>(
				new AppInviteInvitationResult(new Status(Status.ERROR, "no invitation")));
	}
}
