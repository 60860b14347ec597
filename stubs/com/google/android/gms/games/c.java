// Stand-in for Google Play services' Games, under the obfuscated name the app calls: c is the
// API, b the games scope, j the leaderboards, o the players, b(client) signOut.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.a.Leaderboards;

public final class c {
	private c() {
	}

	/** Games.API; the stand-in client connects without a client builder. */
	public static final Api c = new Api("Games.API", null, new Api.ClientKey());
	/** Games.SCOPE_GAMES */
	public static final String b = "https://www.googleapis.com/auth/games";
	/** Games.Leaderboards */
	public static final Leaderboards j = new Leaderboards();
	/** Games.Players */
	public static final Players o = new Players();

	/** signOut: signs the player out of the client, which is then disconnected. */
	public static void b(GoogleApiClient client) {
		client.checkConnected();
		client.disconnect();
	}
}
