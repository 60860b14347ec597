// Stand-in for Google Play services' ClientSettings, under the obfuscated name the app calls:
// only a type here, handed to an API's client builder.
package com.google.android.gms.common.internal;

public final class y {
}
