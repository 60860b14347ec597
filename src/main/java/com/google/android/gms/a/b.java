package com.google.android.gms.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.c.va;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class b extends Api.AbstractClientBuilder {
	b() {
	}

	@Override
	public final Api.Client buildClient(Context context, Looper handler, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
		// Arguments are reordered for va: listeners before clientSettings, and options is not
		// passed.
		return new va(context, handler, connectedListener, connectionFailedListener, clientSettings);
	}
}
