// Stand-in for Google Play services' Drive, under the obfuscated name the app calls: f is the
// API, c the app-folder scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class a {
	private a() {
	}

	/** Drive.API; the stand-in client connects without a client builder. */
	public static final Api f = new Api("Drive.API", null, new Api.ClientKey());
	/** Drive.SCOPE_APPFOLDER */
	public static final String c = "https://www.googleapis.com/auth/drive.appdata";
}
