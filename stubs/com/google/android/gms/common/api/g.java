// Stand-in for Google Play services' Api.Client, under the obfuscated name the app calls: the
// client of one API, as a ClientBuilder (f) makes it.
package com.google.android.gms.common.api;

public interface g {
}
