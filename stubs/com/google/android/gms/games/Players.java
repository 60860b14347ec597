// Stand-in for Google Play services' Players API (com.google.android.gms.games.Players), reached
// as Games.Players.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	Players() {
	}

	/** The player the client is signed in as. */
	public final Player getCurrentPlayer(GoogleApiClient client) {
		client.checkConnected();
		return client.getPlayer();
	}
}
