// Stand-in for Google Play services' Drive (com.google.android.gms.drive.Drive): the API and the
// app-folder scope.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive {
	private Drive() {
	}

	/** The stand-in client connects without a client builder. */
	public static final Api API = new Api("Drive.API", null, new Api.ClientKey());
	public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";
}
