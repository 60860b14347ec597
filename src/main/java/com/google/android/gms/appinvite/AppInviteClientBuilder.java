/*
 * Supplies the client factory that AppInvite passes to its Api entry: buildClient takes the
 * context, looper, settings and connection listeners and hands them to a new AppInviteClientImpl.
 */
package com.google.android.gms.appinvite;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.appinvite.internal.AppInviteClientImpl;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class AppInviteClientBuilder extends Api.AbstractClientBuilder {
	/**
	 * Package-private, so only code in this package, such as AppInvite, can create it.
	 */
	AppInviteClientBuilder() {
	}

	@Override
	public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		// Arguments are reordered for AppInviteClientImpl: listeners before clientSettings, and
		// options is not passed.
		return new AppInviteClientImpl(context, looper, connectedListener, connectionFailedListener, clientSettings);
	}
}
