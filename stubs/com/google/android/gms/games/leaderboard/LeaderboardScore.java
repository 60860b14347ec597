// Stand-in for Google Play services' LeaderboardScore (com.google.android.gms.games.leaderboard).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * Holds one score as a class, while the library's is an interface with more getters, such as
 * getTimestampMillis.
 */
public final class LeaderboardScore {
	final long rank;
	final String displayRank;
	final String displayScore;
	final long rawScore;
	final String holderName;
	final Player holder;
	final String tag;

	LeaderboardScore(long rank, String displayRank, String displayScore, long rawScore, String holderName, Player holder,
			String tag) {
		this.rank = rank;
		this.displayRank = displayRank;
		this.displayScore = displayScore;
		this.rawScore = rawScore;
		this.holderName = holderName;
		this.holder = holder;
		this.tag = tag;
	}

	public final long getRank() {
		return rank;
	}

	public final String getDisplayRank() {
		return displayRank;
	}

	public final String getDisplayScore() {
		return displayScore;
	}

	public final long getRawScore() {
		return rawScore;
	}

	public final String getScoreHolderDisplayName() {
		return holderName;
	}

	public final Player getScoreHolder() {
		return holder;
	}

	public final String getScoreTag() {
		return tag;
	}
}
