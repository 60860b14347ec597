// Stand-in for Google Play services' AppInvite client: the client the AppInvite API's builder
// makes.
package com.google.android.gms.appinvite.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class AppInviteClientImpl implements Api.Client {
	final Context context;
	final Looper looper;

	public AppInviteClientImpl(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectedListener,
			GoogleApiClient.OnConnectionFailedListener connectionFailedListener, ClientSettings clientSettings) {
		this.context = context;
		this.looper = looper;
	}
}
