// Stand-in for Google Play services' Leaderboards.LoadScoresResult, under the obfuscated name the
// app calls: a() getStatus, c() getLeaderboard, d() getScores.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class n implements Result {
	final Status status;
	final Leaderboard leaderboard;
	final f scores;

	n(Status status, Leaderboard leaderboard, f scores) {
		this.status = status;
		this.leaderboard = leaderboard;
		this.scores = scores;
	}

	@Override
	public final Status getStatus() {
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
