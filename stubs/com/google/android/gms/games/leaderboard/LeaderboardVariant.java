// Stand-in for Google Play services' LeaderboardVariant (com.google.android.gms.games.leaderboard).
package com.google.android.gms.games.leaderboard;

/**
 * Holds fixed per-variant figures given at construction; the real LeaderboardVariant is an
 * interface, while this stub is a plain final class.
 */
public final class LeaderboardVariant {
	public static final int TIME_SPAN_ALL_TIME = 2;
	public static final int COLLECTION_PUBLIC = 0;

	final int timeSpan;
	final int collection;
	final boolean hasPlayerInfo;
	final long rawPlayerScore;
	final long playerRank;
	final String displayPlayerRank;
	final long numScores;

	LeaderboardVariant(int timeSpan, int collection, boolean hasPlayerInfo, long rawPlayerScore, long playerRank,
			String displayPlayerRank, long numScores) {
		this.timeSpan = timeSpan;
		this.collection = collection;
		this.hasPlayerInfo = hasPlayerInfo;
		this.rawPlayerScore = rawPlayerScore;
		this.playerRank = playerRank;
		this.displayPlayerRank = displayPlayerRank;
		this.numScores = numScores;
	}

	public final int getTimeSpan() {
		return timeSpan;
	}

	public final int getCollection() {
		return collection;
	}

	public final boolean hasPlayerInfo() {
		return hasPlayerInfo;
	}

	/** -1 without player info */
	public final long getRawPlayerScore() {
		return rawPlayerScore;
	}

	/** -1 without player info */
	public final long getPlayerRank() {
		return playerRank;
	}

	/** null without player info */
	public final String getDisplayPlayerRank() {
		return displayPlayerRank;
	}

	public final long getNumScores() {
		return numScores;
	}
}
