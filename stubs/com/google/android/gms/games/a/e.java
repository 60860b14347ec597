// Stand-in for Google Play services' LeaderboardScore, under the obfuscated name the app calls:
// b() getRank, c() getDisplayRank, d() getDisplayScore, e() getRawScore, g()
// getScoreHolderDisplayName, l() getScoreHolder, m() getScoreTag.
package com.google.android.gms.games.a;

import com.google.android.gms.games.Player;

public final class e {
	final long rank;
	final String displayRank;
	final String displayScore;
	final long rawScore;
	final String holderName;
	final Player holder;
	final String tag;

	e(long rank, String displayRank, String displayScore, long rawScore, String holderName, Player holder,
			String tag) {
		this.rank = rank;
		this.displayRank = displayRank;
		this.displayScore = displayScore;
		this.rawScore = rawScore;
		this.holderName = holderName;
		this.holder = holder;
		this.tag = tag;
	}

	/** getRank */
	public final long b() {
		return rank;
	}

	/** getDisplayRank */
	public final String c() {
		return displayRank;
	}

	/** getDisplayScore */
	public final String d() {
		return displayScore;
	}

	/** getRawScore */
	public final long e() {
		return rawScore;
	}

	/** getScoreHolderDisplayName */
	public final String g() {
		return holderName;
	}

	/** getScoreHolder */
	public final Player l() {
		return holder;
	}

	/** getScoreTag */
	public final String m() {
		return tag;
	}
}
