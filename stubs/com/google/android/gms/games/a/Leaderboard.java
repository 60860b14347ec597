// Stand-in for Google Play services' Leaderboard (games), with the obfuscated member names the
// app calls: b() getLeaderboardId, c() getDisplayName, f() getScoreOrder, g() getVariants.
package com.google.android.gms.games.a;

import java.util.ArrayList;

public final class Leaderboard {
	final String leaderboardId;
	final String displayName;
	final int scoreOrder;
	final ArrayList<j> variants;

	Leaderboard(String leaderboardId, String displayName, int scoreOrder, ArrayList<j> variants) {
		this.leaderboardId = leaderboardId;
		this.displayName = displayName;
		this.scoreOrder = scoreOrder;
		this.variants = variants;
	}

	/** getLeaderboardId */
	public final String b() {
		return leaderboardId;
	}

	/** getDisplayName */
	public final String c() {
		return displayName;
	}

	/** getScoreOrder: 1 larger is better, 0 smaller is better */
	public final int f() {
		return scoreOrder;
	}

	/** getVariants */
	public final ArrayList<j> g() {
		return variants;
	}
}
