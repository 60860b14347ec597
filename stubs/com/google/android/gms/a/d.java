// Stand-in for Google Play services' AppInviteInvitation, under the obfuscated name the app
// calls: a(resultCode, data) is getInvitationIds.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Intent;

public final class d {
	private d() {
	}

	/** The ids of the invitations sent, from the invite screen's result; null if none were sent. */
	public static String[] a(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return data.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");
	}
}
