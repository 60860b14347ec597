// Stand-in for Google Play services' GoogleApiClient.Builder, under the obfuscated name the app
// calls: collects the APIs, scopes and listeners, and b() builds the client (l).
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;

public final class m {
	final Context context;
	final ArrayList<a> apis = new ArrayList<a>();
	final ArrayList<String> scopes = new ArrayList<String>();
	/** Connection callbacks, added to directly by the caller. */
	public final ArrayList<o> b = new ArrayList<o>();
	/** Connection-failed listeners, added to directly by the caller. */
	public final ArrayList<p> c = new ArrayList<p>();

	public m(Context context) {
		this.context = context;
	}

	/** addApi */
	public final m a(a api) {
		apis.add(api);
		return this;
	}

	/** addScope: the scope's URI. */
	public final m a(String scope) {
		scopes.add(scope);
		return this;
	}

	/** build */
	public final l b() {
		return new l(context, apis, scopes, b, c);
	}
}
