// Stand-in for Google Play services' Players API (games), reached as c.o: a(client) is
// getCurrentPlayer.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	Players() {
	}

	/** getCurrentPlayer: the player the client is signed in as. */
	public final Player a(GoogleApiClient client) {
		client.checkConnected();
		return client.getPlayer();
	}
}
