package com.fenlenix.enlib;

import android.util.Log;

/**
 * Only logs the result and changes no state. An argument that is not a com.google.android.gms.a.f
 * makes the cast throw.
 */
final class InvitationResultListener implements com.google.android.gms.common.api.x {

	final MainActivity activity;
	
	InvitationResultListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a(com.google.android.gms.common.api.w invitationResult) {
		com.google.android.gms.a.f result = (com.google.android.gms.a.f) invitationResult;  
		Log.d(MainActivity.TAG, "getInvitation:onResult:" + result.a());
	}
}
