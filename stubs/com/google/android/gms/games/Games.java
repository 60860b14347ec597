// Stand-in for Google Play services' Games (com.google.android.gms.games.Games): the API, the
// games scope, the leaderboards, players and saved games, and signing out.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	private Games() {
	}

	/** The stand-in client connects without a client builder. */
	public static final Api API = new Api("Games.API", null, new Api.ClientKey());
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Players Players = new Players();
	/** The saved games, kept in memory. */
	public static final Snapshots Snapshots = new Snapshots();

	/** Signs the player out of the client, which is then disconnected. */
	public static void signOut(GoogleApiClient client) {
		client.checkConnected();
		client.disconnect();
	}
}
