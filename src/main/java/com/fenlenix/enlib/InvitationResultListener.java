/*
 * Receives the result of an app-invite invitation query and writes its status to the debug log
 * under MainActivity's tag, keeping the activity it was created for.
 */
package com.fenlenix.enlib;

import android.util.Log;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Only logs the result and changes no state.
 */
final class InvitationResultListener implements ResultCallback<AppInviteInvitationResult> {

	final MainActivity activity;
	
	InvitationResultListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(AppInviteInvitationResult result) {
		Log.d(MainActivity.TAG, "getInvitation:onResult:" + result.getStatus());
	}
}
