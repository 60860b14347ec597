// Stand-in for Google Play services' Leaderboard (com.google.android.gms.games.leaderboard).
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

/**
 * Holds a leaderboard's id, name, order and variants in a class, while the library's is an
 * interface.
 */
public final class Leaderboard {
	public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

	final String leaderboardId;
	final String displayName;
	final int scoreOrder;
	final ArrayList<LeaderboardVariant> variants;

	Leaderboard(String leaderboardId, String displayName, int scoreOrder, ArrayList<LeaderboardVariant> variants) {
		this.leaderboardId = leaderboardId;
		this.displayName = displayName;
		this.scoreOrder = scoreOrder;
		this.variants = variants;
	}

	public final String getLeaderboardId() {
		return leaderboardId;
	}

	public final String getDisplayName() {
		return displayName;
	}

	/** SCORE_ORDER_LARGER_IS_BETTER or SCORE_ORDER_SMALLER_IS_BETTER */
	public final int getScoreOrder() {
		return scoreOrder;
	}

	public final ArrayList<LeaderboardVariant> getVariants() {
		return variants;
	}
}
