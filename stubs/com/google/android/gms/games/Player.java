// Stand-in for Google Play services' Player (com.google.android.gms.games.Player).
package com.google.android.gms.games;

/**
 * A class here, while the library's is an interface.
 */
public final class Player {
	final String playerId;
	final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public final String getPlayerId() {
		return playerId;
	}

	public final String getDisplayName() {
		return displayName;
	}
}
