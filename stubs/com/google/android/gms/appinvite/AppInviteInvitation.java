// Stand-in for Google Play services' AppInviteInvitation (com.google.android.gms.appinvite).
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

public final class AppInviteInvitation {
	private AppInviteInvitation() {
	}

	/** The ids of the invitations sent, from the invite screen's result; null if none were sent. */
	public static String[] getInvitationIds(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return data.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
	}
}
