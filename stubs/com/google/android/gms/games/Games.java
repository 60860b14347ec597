// Stand-in for Google Play services' Games (com.google.android.gms.games.Games), under its
// readable name, as the snapshot code calls it.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	private Games() {
	}

	/** The saved games, kept in memory. */
	public static final Snapshots Snapshots = new Snapshots();
}
