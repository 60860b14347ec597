// Stand-in for Google Play services' Api.ClientKey, under the obfuscated name the app calls: a
// key that tells one API's client from another's.
package com.google.android.gms.common.api;

public final class h {
	public h() {
	}
}
