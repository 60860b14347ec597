// Stand-in for Google Play services' Leaderboards.LoadScoresResult, under the obfuscated name the
// app calls: a() getStatus, c() getLeaderboard, d() getScores.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public final class n implements w {
	final Status status;
	final Leaderboard leaderboard;
	final f scores;

	n(Status status, Leaderboard leaderboard, f scores) {
		this.status = status;
		this.leaderboard = leaderboard;
		this.scores = scores;
	}

	/** getStatus */
	public final Status a() {
		return status;
	}

	/** getLeaderboard */
	public final Leaderboard c() {
		return leaderboard;
	}

	/** getScores; never null */
	public final f d() {
		return scores;
	}
}
