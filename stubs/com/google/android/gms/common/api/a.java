// Stand-in for Google Play services' Api (com.google.android.gms.common.api.Api), under the
// obfuscated name the app calls. Names one API that a GoogleApiClient (l) may be built with.
package com.google.android.gms.common.api;

public final class a {
	final String name;
	/** Builds the API's client; the stand-in client connects without it, so it may be null. */
	final f clientBuilder;
	final h clientKey;

	public a(String name, f clientBuilder, h clientKey) {
		this.name = name;
		this.clientBuilder = clientBuilder;
		this.clientKey = clientKey;
	}

	@Override
	public String toString() {
		return name;
	}
}
