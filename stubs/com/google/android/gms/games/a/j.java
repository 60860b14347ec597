// Stand-in for Google Play services' LeaderboardVariant, under the obfuscated name the app calls:
// b() getTimeSpan, c() getCollection, d() hasPlayerInfo, e() getRawPlayerScore, g()
// getPlayerRank, h() getDisplayPlayerRank, j() getNumScores.
package com.google.android.gms.games.a;

public final class j {
	final int timeSpan;
	final int collection;
	final boolean hasPlayerInfo;
	final long rawPlayerScore;
	final long playerRank;
	final String displayPlayerRank;
	final long numScores;

	j(int timeSpan, int collection, boolean hasPlayerInfo, long rawPlayerScore, long playerRank,
			String displayPlayerRank, long numScores) {
		this.timeSpan = timeSpan;
		this.collection = collection;
		this.hasPlayerInfo = hasPlayerInfo;
		this.rawPlayerScore = rawPlayerScore;
		this.playerRank = playerRank;
		this.displayPlayerRank = displayPlayerRank;
		this.numScores = numScores;
	}

	/** getTimeSpan */
	public final int b() {
		return timeSpan;
	}

	/** getCollection */
	public final int c() {
		return collection;
	}

	/** hasPlayerInfo */
	public final boolean d() {
		return hasPlayerInfo;
	}

	/** getRawPlayerScore; -1 without player info */
	public final long e() {
		return rawPlayerScore;
	}

	/** getPlayerRank; -1 without player info */
	public final long g() {
		return playerRank;
	}

	/** getDisplayPlayerRank; null without player info */
	public final String h() {
		return displayPlayerRank;
	}

	/** getNumScores */
	public final long j() {
		return numScores;
	}
}
