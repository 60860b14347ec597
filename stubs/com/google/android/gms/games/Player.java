// Stand-in for Google Play services' Player (com.google.android.gms.games.Player), with the
// obfuscated member names the app calls: b() is getPlayerId, c() getDisplayName.
package com.google.android.gms.games;

public final class Player {
	final String playerId;
	final String displayName;

	public Player(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	/** getPlayerId */
	public final String b() {
		return playerId;
	}

	/** getDisplayName */
	public final String c() {
		return displayName;
	}
}
