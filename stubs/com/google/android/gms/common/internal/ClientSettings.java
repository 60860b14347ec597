// Stand-in for Google Play services' ClientSettings (com.google.android.gms.common.internal):
// only a type here, handed to an API's client builder.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
