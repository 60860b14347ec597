// Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api), with its
// AbstractClientBuilder, Client and ClientKey. Names one API that a GoogleApiClient may be built
// with.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {
	final String name;
	/** Builds the API's client; the stand-in client connects without it, so it may be null. */
	final AbstractClientBuilder clientBuilder;
	final ClientKey clientKey;

	public Api(String name, AbstractClientBuilder clientBuilder, ClientKey clientKey) {
		this.name = name;
		this.clientBuilder = clientBuilder;
		this.clientKey = clientKey;
	}

	@Override
	public String toString() {
		return name;
	}

	/** Makes the client of one API. */
	public abstract static class AbstractClientBuilder {
		/** Builds the client of one API (context, looper, client settings, options, listeners). */
		public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
				GoogleApiClient.ConnectionCallbacks connectedListener,
				GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
	}

	/** The client of one API, as an AbstractClientBuilder makes it. */
	public interface Client {
	}

	/** A key that tells one API's client from another's. */
	public static final class ClientKey {
		public ClientKey() {
		}
	}
}
