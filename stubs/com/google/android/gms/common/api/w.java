// Stand-in for Google Play services' Result, under the obfuscated name the app calls: what a
// pending result (t) delivers to its callback (x).
package com.google.android.gms.common.api;

public interface w {
}
